/*
 * Receives invite-to-seat broadcasts as a smart callback and forwards each one to the event bus.
 * It is forwarded, wrapped in InviteUpSeatWrapper, only when the invitation succeeded, targets the
 * room currently open and names the logged-in user. onNext casts each payload to the broadcast
 * type and hands it to the handler. Anything failing the check is logged as a warning with its
 * message.
 */
package com.yy.dreamer.zensatra.core

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartCallback
import com.yy.dreamer.zensatra.core.entity.RoomInviteUpSeatBroadcastInfo
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import zensatra.invite.InviteUpSeatWrapper
import roominfo.RoomInfoApi

internal class InviteUpSeatBroadcastSubscriber : SmartCallback<Any>() {
    fun onInviteUpSeatBroadcast(roomInviteUpSeatBroadcastInfo: RoomInviteUpSeatBroadcastInfo) {
        try {
            Logger.info("ZensaTraCoreImpl", "roomInviteUpSeatBroadcast arrival->$roomInviteUpSeatBroadcastInfo")
            val roomInfoListener = DartsApi.getDartsNullable(RoomInfoApi::class.java)
            val curRoomId = roomInfoListener.getRoomId()
            // All three conditions must hold; an invite for another room or another user goes to
            // the warning branch, not the bus.
            if (roomInviteUpSeatBroadcastInfo.isSuccess && curRoomId == roomInviteUpSeatBroadcastInfo.roomId &&
                roomInviteUpSeatBroadcastInfo.inviteeUid == LoginHelper.getUid()
            ) {
                EventBus.getDefault().post(InviteUpSeatWrapper(roomInviteUpSeatBroadcastInfo))
            } else {
                Logger.warn("ZensaTraCoreImpl", "roomInviteUpSeatBroadcast fail-> " + roomInviteUpSeatBroadcastInfo.msg)
            }
        } catch (tr: Exception) {
            // Errors in the handler, such as a failed room lookup, are logged and swallowed, so
            // the callback returns normally.
            Logger.e("ZensaTraCoreImpl", "roomInviteUpSeatBroadcast error", tr, *arrayOfNulls<Any>(0))
        }
    }

    override fun onNext(obj: Any) {
        onInviteUpSeatBroadcast(obj as RoomInviteUpSeatBroadcastInfo)
    }
}
