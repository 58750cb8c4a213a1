/*
 * Takes the parsed SVGA result and plays it once on the view it holds; a parse failure is only
 * logged.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.log.Logger

/**
 * CP动画加载完成回调
 */
class ElveNixLoadCallback(
    private val view: SVGAImageView
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        Logger.debug("ZensaTraSeatComponent", "elveNixUrl load svga success")
        view.videoItem = videoItem
        // One loop, so the animation stops after a single pass.
        view.loops = 1
        view.startAnimation()
    }

    override fun onError() {
        Logger.error("ZensaTraSeatComponent", "elveNixUrl error=")
    }
}
