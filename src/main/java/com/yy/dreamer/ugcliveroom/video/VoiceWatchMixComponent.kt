/*
 * Gives a voice room a blank, full-size placeholder view and, depending on a remote config value,
 * turns the preload video controller off when the component pauses and back on when it resumes. It
 * creates no player of its own: the video it toggles belongs to PreloadVideoService, which is
 * looked up through DartsApi on each lifecycle call. The channel event handlers have empty bodies,
 * so lifecycle logging and the pause/resume toggle are its only behaviour.
 */
package com.yy.dreamer.ugcliveroom.video

import roomevent.ChannelEnterArgs
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger
import config.VoiceLiveConfigProvider

class VoiceWatchMixComponent : BaseRoomComponent() {

    /**
     * Log tag used by every log call in this component.
     */
    private val tag: String = "VoiceWatchMixComponent"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view: View? = null
        // With a null container, no view is created and null is returned.
        if (container != null) {
            // A plain View that fills its parent and draws nothing; the video comes from the
            // preload controller, not from this view.
            view = View(container.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(tag, "onViewCreated")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(tag, "onDestroyView")
    }

    /**
     * 语音房频道状态
     */
    @Suppress("UNUSED_PARAMETER")
    fun onChannelStateEvent(args: ChannelStateArgs) {

    }

    /**
     * 语音房频道离开状态回调
     */
    @Suppress("UNUSED_PARAMETER")
    fun onLeaveChannelEvent(args: ChannelLeaveEvent) {

    }

    /**
     * 语音房频道进入事件
     */
    @Suppress("UNUSED_PARAMETER")
    fun onRoomDetailInfoEvent(args: ChannelEnterArgs) {

    }


    override fun onPause() {
        super.onPause()
        Logger.info(tag, "onPause")
        val voiceLiveConfigProvider = DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)
        when (voiceLiveConfigProvider?.voiceLiveConfig?.disableVideoWhenBackground) {
            // Only value 1 disables the video here, while VoiceWatchLiveComponent also reacts to
            // 2; with 2, null or any other value, the preload video keeps running.
            1 -> {
                // A missing service or controller skips the call without error.
                val preloadVideoService = DartsApi.getDartsNullable(PreloadVideoService::class.java)
                preloadVideoService?.videoController?.setVideoEnable(false)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info(tag, "onResume")
        val voiceLiveConfigProvider = DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)
        when (voiceLiveConfigProvider?.voiceLiveConfig?.disableVideoWhenBackground) {
            // Matches the single value checked in onPause, so the video is re-enabled only in the
            // case where it was disabled.
            1 -> {
                val preloadVideoService = DartsApi.getDartsNullable(PreloadVideoService::class.java)
                preloadVideoService?.videoController?.setVideoEnable(true)
            }
            else -> {}
        }

    }

}
