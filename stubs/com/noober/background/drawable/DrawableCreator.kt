// Stand-in for noober's background library (not served): builds a rounded, solid-coloured drawable
// (the corners alike, or each: bottom-left, bottom-right, top-left, top-right), under its callers' names.
package com.noober.background.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class DrawableCreator {
    class Builder {
        private var radius = 0f
        private var radii: FloatArray? = null
        private var solid = 0

        fun setCornersRadius(r: Float) = apply { radius = r }

        fun r(bottomLeft: Float, bottomRight: Float, topLeft: Float, topRight: Float) = apply {
            radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        }

        fun a(): Drawable = build()

        fun setSolidColor(color: Int) = apply { solid = color }

        fun V(color: Int) = setSolidColor(color)

        fun q(radius: Int) = setCornersRadius(radius.toFloat())

        fun build(): Drawable = GradientDrawable().apply {
            cornerRadius = radius
            radii?.let { cornerRadii = it }
            setColor(solid)
        }
    }
}
