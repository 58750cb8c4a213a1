/*
 * When an SVGA finishes, takes the next queued entry from the view's tag and asks the seat
 * component to play it, so queued animations play one after another.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat

import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.util.log.Logger
import com.yy.mobile.plugin.fennero.ui.utils.SimpleSVGACallback
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * SVGA动画播放完成回调头像列表的回调
 */
class SvgaSubListCallback(
    private val view: SVGAImageView,
    private val component: BaseZensaTraSeatComponent,
    private val reference: WeakReference<SVGAImageView>
) : SimpleSVGACallback() {

    override fun onFinished() {
        (view.tag as? LinkedList<MultDoubleAnim.MultDoubleData>)?.let {
            Logger.info("ZensaTraSeatComponent", "play sub list")
            if (it.isNotEmpty()) {
                // pop removes the head, so each finished animation starts the next one and the
                // queue shrinks by one; an empty queue ends the chain.
                val data = it.pop()
                data?.let { info ->
                    // 播放队列中的下一个动画
                    component.playSvga(
                        newSvgaData = info.data.svga,
                        lineAnimUrl = info.lineAnimUrl,
                        reference = reference,
                        specifyMicSerial = info.key
                    )
                }
            }
        }
    }
}
