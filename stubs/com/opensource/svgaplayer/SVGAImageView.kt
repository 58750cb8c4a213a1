// Stand-in for the SVGA player (not served): an ImageView that keeps the parsed item it is given
// and whether it is playing (loops = 0 plays for ever).
package com.opensource.svgaplayer

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var loops = 0
    var isAnimating = false
        private set
    var videoItem: SVGAVideoEntity? = null
        private set

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        videoItem = (drawable as? SVGADrawable)?.videoItem
    }

    fun startAnimation() {
        isAnimating = videoItem != null
    }

    fun stopAnimation(clear: Boolean) {
        isAnimating = false
        if (clear) setImageDrawable(null)
    }
}
