/*
 * Base for the user card menu items. It gives them the current room id from RoomInfoApi's cached
 * room detail and loads strings through the application context.
 */
package com.yy.dreamer.zensatra.manager.user

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.usercard.mgitem.UserCardMgItem
import com.yy.mobile.util.log.Logger
import roominfo.RoomInfoApi
import tv.athena.util.ContextHolder

abstract class ZensaTraBaseItem : UserCardMgItem() {

    protected fun getCurrentRoomId(): Long {
        // When RoomInfoApi or its cached detail is missing, this logs and returns 0; YoKickOffItem
        // sends that 0 unchanged.
        DartsApi.getDartsNullable(RoomInfoApi::class.java)?.getCachedRoomDetailInfo()?.let {
            return it.roomId
        }
        Logger.error("YoRoomButtonItem", "get room detail failed")
        Logger.warn("YoRoomButtonItem", "room id 0")
        return 0
    }
    protected fun loadString(resId: Int): String {
        return ContextHolder.sAppContext.getString(resId)
    }
}
