// Stand-in for the SVGA player (not served): the drawable of a parsed animation with its dynamic
// items; it draws no frames, only the dynamic texts, one line each in key order.
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class SVGADrawable @JvmOverloads constructor(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity = SVGADynamicEntity()) : Drawable() {
    override fun draw(canvas: Canvas) {
        var y = 0f
        dynamicItem.texts.toSortedMap(compareBy({ it.length }, { it })).forEach { (_, entry) ->
            y += entry.second.textSize * 1.2f
            canvas.drawText(entry.first, 0f, y, entry.second)
        }
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
