/*
 * Inflates a container layout as a dynamically loaded component that is marked deprecated; apart
 * from that, its lifecycle and channel event hooks only log their calls and arguments to
 * LogInjectManager.
 */
package com.yy.dreamer.baseroom.common.channelairticket

import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import roomdetail.RoomDetailInfoEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent

@Deprecated("已下线")
class PcChannelAirTicketComponent : DynamicLoadComponent() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info("Inject_PcChannelAirTicketComponent", arrayOf( "onCreateView", inflater, container, savedInstanceState))
        // attachToRoot is false because the returned view is added by the caller; passing
        // container still lets the layout root's parameters resolve against it.
        var inflate = inflater.inflate(
            R.layout.drbase_fragment_pc_channel_air_ticket_container,
            container,
            false
        )
        return inflate
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_PcChannelAirTicketComponent", arrayOf("onDestroyView"))
        super.onDestroyView()
    }

    /**
     * Like the join and leave handlers below, this records the event and changes no state.
     */
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info("Inject_PcChannelAirTicketComponent", arrayOf( "onRoomDetailInfoEvent", args))
    }

    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_PcChannelAirTicketComponent", arrayOf( "onJoinChannelSuccess", args))
    }

    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_PcChannelAirTicketComponent", arrayOf( "onLeaveCurrentChannel", args))
    }
}
