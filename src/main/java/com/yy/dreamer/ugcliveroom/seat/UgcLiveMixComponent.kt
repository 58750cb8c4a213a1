/*
 * A room component that shows an empty, full-size placeholder view and turns player video off
 * while paused and back on when resumed, when the voice-live config asks for that. The channel and
 * room-detail callbacks only record their arguments and keep no state. Each lifecycle override
 * logs through LogInjectManager, calls super, then logs again under logTag. onPause and onResume
 * each read the config again, so the off and on switches act only when both calls find the flag
 * set.
 */
package com.yy.dreamer.ugcliveroom.seat

import roomdetail.RoomDetailInfoEvent

import joinchannel.JoinChannelEvent

import config.VoiceLiveConfigProvider as ChannelCoreApi

import leavechannel.LeaveChannelEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger

class UgcLiveMixComponent : BaseRoomComponent() {

    private val logTag = "UgcLiveMixComponent"


    /**
     * Joining, leaving and room-detail events are only recorded here; nothing in this component
     * changes in response to them.
     */
    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveMixComponent", arrayOf(
                "onJoinChannelSuccess", args
            )
        )
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveMixComponent", arrayOf(
                "onLeaveCurrentChannel", args
            )
        )
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveMixComponent", arrayOf(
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
            "Inject_UgcLiveMixComponent", arrayOf(
                "onCreateView", inflater, container, savedInstanceState
            )
        )
        // With no container there is no parent context to build a view from, so the component
        // returns null and has no view at all.
        if (null != container) {
            // A bare View with MATCH_PARENT in both directions fills its parent and draws nothing,
            // so it holds the space without showing content.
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
            "Inject_UgcLiveMixComponent", arrayOf(
                "onDestroyView"
            )
        )
        super.onDestroyView()
        Logger.info(logTag, "onDestroyView")
    }

    override fun onPause() {
        LogInjectManager.info(
            "Inject_UgcLiveMixComponent", arrayOf(
                "onPause"
            )
        )
        super.onPause()
        Logger.info(logTag, "onPause")

        // ChannelCoreApi is this file's alias for VoiceLiveConfigProvider. The flag counts only
        // when it is exactly 1. A missing provider, a missing config, or a value such as 0 or 2
        // all leave video as it is.
        val channelCoreApi = DartsApi.getDartsNullable(ChannelCoreApi::class.java)
        val isDisableVideo = channelCoreApi?.voiceLiveConfig?.disableVideoWhenBackground == 1
        if (channelCoreApi != null && isDisableVideo) {
            // If no WatchLiveApi is registered, the safe call skips the switch without an error.
            DartsApi.getDartsNullable(WatchLiveApi::class.java)?.setPlayerVideoEnable(false)
        }
    }

    override fun onResume() {
        LogInjectManager.info(
            "Inject_UgcLiveMixComponent", arrayOf(
                "onResume"
            )
        )
        super.onResume()
        Logger.info(logTag, "onResume")
        // The flag is read again here instead of being remembered from onPause. If it was 1 at
        // pause and is 0 now, video stays disabled.
        val channelCoreApi = DartsApi.getDartsNullable(ChannelCoreApi::class.java)
        val isDisableVideo = channelCoreApi?.voiceLiveConfig?.disableVideoWhenBackground == 1
        if (channelCoreApi != null && isDisableVideo) {
            // This mirrors the call in onPause, so video is re-enabled only under the same
            // condition that disabled it.
            DartsApi.getDartsNullable(WatchLiveApi::class.java)?.setPlayerVideoEnable(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_UgcLiveMixComponent", arrayOf(
                "onViewCreated", view, savedInstanceState
            )
        )
        super.onViewCreated(view, savedInstanceState)
        Logger.info(logTag, "onViewCreated")
    }
}
