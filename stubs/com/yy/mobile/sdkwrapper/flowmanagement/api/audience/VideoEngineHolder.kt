// Stand-in for the host's media SDK: the video engine's switches (whether streams are mixed).
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience

class VideoEngineHolder private constructor() {
    @Volatile
    var videoNeedMixture = true
        private set

    fun setVideoNeedMixture(need: Boolean) {
        videoNeedMixture = need
    }

    companion object {
        private val INSTANCE = VideoEngineHolder()

        @JvmStatic
        fun getInstance(): VideoEngineHolder = INSTANCE
    }
}
