/*
 * A room component that shows an empty, full-size placeholder view and otherwise only logs. Each
 * channel, room-detail and lifecycle callback records its arguments through LogInjectManager. The
 * lifecycle overrides also call super and log again under logTag. Unlike the mix component,
 * pausing and resuming do not touch player video.
 */
package com.yy.dreamer.ugcliveroom.seat

import roomdetail.RoomDetailInfoEvent

import joinchannel.JoinChannelEvent

import leavechannel.LeaveChannelEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger

class UgcLiveOriginComponent : BaseRoomComponent() {

    private val logTag = "UgcLiveOriginComponent"


    /**
     * These three event callbacks record the event and keep no state.
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveOriginComponent", arrayOf(
                "onJoinChannelSuccess", args
            )
        )
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveOriginComponent", arrayOf(
                "onLeaveCurrentChannel", args
            )
        )
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveOriginComponent", arrayOf(
                "onRoomDetailInfoEvent", args
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info(
            "Inject_UgcLiveOriginComponent", arrayOf(
                "onCreateView", inflater, container, savedInstanceState
            )
        )
        // A null container yields a null view, so in that case the component has no view to lay
        // out.
        if (null != container) {
            // The plain View has no content. MATCH_PARENT lets it take the whole parent area.
            var view = View(container?.context)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return view
        }
        return null

    }

    override fun onDestroyView() {
        LogInjectManager.info(
            "Inject_UgcLiveOriginComponent", arrayOf(
                "onDestroyView"
            )
        )
        super.onDestroyView()
        Logger.info(logTag, "onDestroyView")
    }

    override fun onPause() {
        LogInjectManager.info(
            "Inject_UgcLiveOriginComponent", arrayOf(
                "onPause"
            )
        )
        // Pause and resume only log; no playback or config state is read or changed here.
        super.onPause()
        Logger.info(logTag, "onPause")
    }

    override fun onResume() {
        LogInjectManager.info(
            "Inject_UgcLiveOriginComponent", arrayOf(
                "onResume"
            )
        )
        super.onResume()
        Logger.info(logTag, "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_UgcLiveOriginComponent", arrayOf(
                "onViewCreated", view, savedInstanceState
            )
        )
        super.onViewCreated(view, savedInstanceState)
        Logger.info(logTag, "onViewCreated")
    }
}
