// Stand-in for the SVGA player (not served): an ImageView that keeps the parsed item it is given
// and whether it is playing (loops = 0 plays for ever); a stop tells the callback the run finished.
// clearAfterDetach is clearsAfterStop under the name some callers use.
package com.opensource.svgaplayer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.yy.mobile.plugin.fennero.ui.utils.CountdownCallback

class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var loops = 0
    var isAnimating = false
        private set
    var clearsAfterStop = false
    var clearAfterDetach: Boolean
        get() = clearsAfterStop
        set(value) {
            clearsAfterStop = value
        }
    @set:JvmName("assignCallback")
    var callback: CountdownCallback? = null

    fun setCallback(callback: CountdownCallback?) {
        this.callback = callback
    }
    private var item: SVGAVideoEntity? = null
    val videoItem: SVGAVideoEntity? get() = item

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        item = videoItem
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        item = (drawable as? SVGADrawable)?.videoItem
    }

    fun startAnimation() {
        isAnimating = videoItem != null
    }

    fun stopAnimation(clear: Boolean) {
        val wasAnimating = isAnimating
        isAnimating = false
        if (clear || clearsAfterStop) setImageDrawable(null)
        if (wasAnimating) callback?.onFinished()
    }
}
