/*
 * Logs each request and forwards it to a MultiVideoLayerParamProvider it creates itself. verify
 * then pushes the resulting positions, background position and bitmap into the WatchLiveManager,
 * and leaves the manager untouched when the provider returns null.
 */
package com.yy.dreamer.ugcliveroom.video

import android.content.Context
import com.yy.dreamer.ugcliveroom.video.watch.WatchLiveManager
import com.yy.mobile.util.log.Logger

class MultiVideoPlayerVerifier {

    private var player: VideoLayerProvider? = MultiVideoLayerParamProvider()

    fun provide(style: VideoStyle, context: Context, needBg: Boolean): MultiVideoLayerParam? {
        Logger.info(
            TAG,
            "provider() called with: playerType = $style, context = $context, needBg = $needBg"
        )
        return player?.provider(style, context, needBg)
    }

    fun verify(
        watchLiveManager: WatchLiveManager,
        style: VideoStyle,
        context: Context,
        needBg: Boolean
    ) {
        Logger.info(
            TAG,
            "verifier() called with: watchLiveManager = $watchLiveManager, style = $style," +
                    " context = $context, needBg = $needBg"
        )
        // Going through provide also makes this param the provider's current one.
        val param = provide(style, context, needBg)
        param?.apply {
            watchLiveManager.updateConfigParamInfo2(
                positions,
                backgroundPosition,
                background
            )
        }
    }

    companion object {
        private const val TAG = "MultiVideoPlayerVerifier"
    }
}
