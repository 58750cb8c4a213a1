/*
 * Turns the hourly rank-list broadcast, a JSON array, into a flow-button event for the room
 * currently open. onNext casts the payload to a string. The handler picks the first entry whose
 * roomId matches the current room and posts its rank with zero contribution.
 */
package com.yy.dreamer.zensatra.core

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.yyp.smart.SmartCallback
import com.yy.dreamer.zensatra.core.entity.RoomHourRankListInfo
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import app.model.resource.FlowButtonEvent
import roominfo.RoomInfoApi

internal class RoomHourRankListSubscriber : SmartCallback<Any>() {
    override fun onNext(obj: Any) {
        onRoomHourRankListChange(obj as String)
    }

    fun onRoomHourRankListChange(data: String?) {
        Logger.info("ZensaTraCoreImpl", "roomHourRankListChangeBroadcast-> $data")
        val roomId = DartsApi.getDartsNullable(RoomInfoApi::class.java).getRoomId()
        val result = JsonParser.fromJsonArray(data, RoomHourRankListInfo::class.java)
        // A null parse result and an absent room both reach the fallback; with duplicate entries
        // for the room, the first one wins.
        val rankInfo = result?.firstOrNull { it.roomId == roomId }
        if (rankInfo != null) {
            EventBus.getDefault().post(FlowButtonEvent(0, rankInfo.rank))
        } else {
            // current room is not in the list: fall back to rank 11
            EventBus.getDefault().post(FlowButtonEvent(0, 11))
        }
    }
}
