// Stand-in for noober's background library (not served): builds a rounded, solid-coloured drawable
// (the corners alike, or each: bottom-left, bottom-right, top-left, top-right).
package com.noober.background.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class DrawableCreator {
    class Builder {
        private var radius = 0f
        private var radii: FloatArray? = null
        private var solid = 0

        fun setCornersRadius(r: Float) = apply { radius = r }

        fun setCornersRadius(bottomLeft: Float, bottomRight: Float, topLeft: Float, topRight: Float) = apply {
            radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        }

        fun setSolidColor(color: Int) = apply { solid = color }

        fun build(): Drawable = GradientDrawable().apply {
            cornerRadius = radius
            radii?.let { cornerRadii = it }
            setColor(solid)
        }
    }
}
