// Stand-in for the host's video API: asks the host's renderer to lay the room's videos out again (logged; the renderer is the host's).
package com.duowan.mobile.basemedia.api.video

import com.yy.mobile.util.log.Logger

class VideoApi private constructor() {
    fun refreshDalteZo() = Logger.info("VideoApi", "refreshDalteZo")

    companion object {
        private val INSTANCE = VideoApi()

        @JvmStatic
        fun getInstance(): VideoApi = INSTANCE
    }
}
