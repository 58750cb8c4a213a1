/*
 * Plays a parsed SVGA once on a weakly held view, and uses the view's callback to chain queued
 * follow-up animations; failures are only logged.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.log.Logger
import java.lang.ref.WeakReference

/**
 * SVGA加载完成的回调
 *
 * @property reference [WeakReference] 拿到动画控件的弱引用
 */
class SvgaLoadCallback(
    private val reference: WeakReference<SVGAImageView>,
    private val component: BaseZensaTraSeatComponent
) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        Logger.debug("ZensaTraSeatComponent", "load svga success")
        // If the view has already been collected, the parsed result is dropped silently.
        reference.get()?.let {
            // The view clears its frame once the single pass stops.
            it.clearsAfterStop = true
            // 绑定子动画播放完毕的回调
            if (it.callback == null) {
                it.callback = SvgaSubListCallback(it, component, reference)
            }
            it.loops = 1
            it.videoItem = videoItem
            it.startAnimation()
        }
    }

    override fun onError() {
        Logger.error("ZensaTraSeatComponent", "ParseCompletion error")
    }
}
