// Stand-in for the SVGA player (not served): the dynamic items an animation shows in its slots (by
// key): texts with their paint, and images.
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.TextPaint
import java.util.concurrent.ConcurrentHashMap

class SVGADynamicEntity {
    val texts = ConcurrentHashMap<String, Pair<String, TextPaint>>()
    val images = ConcurrentHashMap<String, Bitmap>()

    fun setDynamicText(text: String, paint: TextPaint, key: String) {
        texts[key] = text to paint
    }

    fun setDynamicImage(bitmap: Bitmap, key: String) {
        images[key] = bitmap
    }
}
