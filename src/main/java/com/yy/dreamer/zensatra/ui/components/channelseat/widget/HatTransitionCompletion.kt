/*
 * Plays a hat-transition SVGA animation once on the host's seat view after the parser delivers the
 * animation, but only while that view is still attached to a window. A parse failure is only
 * logged.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.widget

import android.view.View

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.log.Logger

/**
 * 帽子转换SVGA解析回调
 */
internal class HatTransitionCompletion(private val host: HatTransitionHost) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        // The parse can finish after the seat has left the screen. This check skips showing and
        // starting the animation in that case.
        if (host.skillSeatView().isAttachedToWindow) {
            Logger.info(HatTransitionHost.tag(host), "hatTransitionSvga onComplete")
            host.skillSeatView().mHatTransSvgaView?.visibility = View.VISIBLE
            val drawable = SVGADrawable(videoItem)
            host.skillSeatView().mHatTransSvgaView?.loops = 1
            host.skillSeatView().mHatTransSvgaView?.setImageDrawable(drawable)
            host.skillSeatView().mHatTransSvgaView?.startAnimation()
        }
    }

    override fun onError() {
        Logger.error(HatTransitionHost.tag(host), "hatTransitionSvga onError")
    }
}
