/*
 * Hosts the seat area of a room screen as a fragment component. onCreateView inflates a fixed
 * seat-container layout, and the lifecycle and channel callbacks only log what they receive,
 * keeping no state. Every override first records its name and arguments through LogInjectManager
 * under one shared tag, then, where present, defers to the base class and writes a debug line.
 * Instances come from the companion factory.
 */
package com.yy.dreamer.weldazo

import roomdetail.RoomDetailInfoEvent

import joinchannel.JoinChannelEvent

import leavechannel.LeaveChannelEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger

class WeldaZoSeatContainerComponent : BaseRoomComponent() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info("Inject_WeldaZoSeatContainerComponent",arrayOf("onCreateView",inflater, container, savedInstanceState))
        // attachToRoot is false, so the inflated root is returned rather than added to container,
        // and the caller attaches it.
        return inflater
            .inflate(R.layout.drbase_fragment_skill_video_seat_container, container, false)
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_WeldaZoSeatContainerComponent",arrayOf("onDestroyView"))
        // The base teardown runs first, so the debug line is written only after the superclass has
        // finished.
        super.onDestroyView()
        Logger.debug("WeldaZoSeatContainerComponent", "onDestroyView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_WeldaZoSeatContainerComponent",arrayOf("onViewCreated",view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("WeldaZoSeatContainerComponent", "onViewCreated")
    }

    /**
     * 进频道成功事件
     *
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        // Only logs the event; no seat view is changed when the channel is joined.
        LogInjectManager.info("Inject_WeldaZoSeatContainerComponent",arrayOf("onJoinChannelSuccess",args))
        Logger.debug("WeldaZoSeatContainerComponent", "onJoinChannelSuccess() called with: args = $args")
    }

    /**
     * 离开当前频道
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_WeldaZoSeatContainerComponent",arrayOf("onLeaveCurrentChannel",args))
        Logger.debug("WeldaZoSeatContainerComponent", "onLeaveCurrentChannel")
    }

    /**
     * 房间信息回调
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        // Records the event through LogInjectManager only, with no debug line, and reads nothing
        // from it.
        LogInjectManager.info("Inject_WeldaZoSeatContainerComponent",arrayOf("onRoomDetailInfoEvent",args))
    }
    companion object {
        @NewFragment
        @JvmStatic
        fun newInstance(): WeldaZoSeatContainerComponent {
            // The backslash keeps $Companion literal, so the tag is not a string template.
            LogInjectManager.info("Inject_WeldaZoSeatContainerComponent\$Companion",arrayOf("newInstance"))
            // Each call builds a fresh component with no arguments.
            return WeldaZoSeatContainerComponent()
        }
    }
}
