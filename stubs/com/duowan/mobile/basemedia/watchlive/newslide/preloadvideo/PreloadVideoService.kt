// Stand-in for the host's preloaded-video player: its sound switch and its video switch.
package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo

import com.yy.mobile.util.log.Logger

class PreloadVideoService {
    class VideoController {
        @Volatile
        var videoEnable = true
            private set

        fun setVideoEnable(enable: Boolean) {
            Logger.info("PreloadVideoService", "setVideoEnable $enable")
            videoEnable = enable
        }
    }

    val videoController = VideoController()

    @Volatile
    private var audioEnable = true

    fun isPlayerAudioEnable(): Boolean = audioEnable

    fun setPlayerAudioEnable(enable: Boolean) {
        audioEnable = enable
    }
}
