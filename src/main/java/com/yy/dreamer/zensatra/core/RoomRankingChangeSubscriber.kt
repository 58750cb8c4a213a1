/*
 * Forwards room ranking change broadcasts to the event bus as a flow-button event carrying the
 * contribution and rank; onNext casts each payload to the broadcast type.
 */
package com.yy.dreamer.zensatra.core

import com.yy.core.yyp.smart.SmartCallback
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo
import com.yy.mobile.util.log.Logger
import app.model.resource.FlowButtonEvent

internal class RoomRankingChangeSubscriber : SmartCallback<Any>() {
    override fun onNext(obj: Any) {
        onRoomRankingChange(obj as RoomRankingChangeBroadcastInfo)
    }

    fun onRoomRankingChange(it: RoomRankingChangeBroadcastInfo) {
        Logger.info("ZensaTraCoreImpl", "RoomRankingChangeBroadcastInfo-> $it")
        // Unlike the hourly list handler, no current-room check is made here.
        EventBus.getDefault().post(
            FlowButtonEvent(
                it.contribution,
                it.rank,
            )
        )
    }
}
