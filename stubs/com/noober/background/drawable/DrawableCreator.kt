// Stand-in for noober's background library (not served): builds a rounded, solid-coloured drawable.
package com.noober.background.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class DrawableCreator {
    class Builder {
        private var radius = 0f
        private var solid = 0

        fun setCornersRadius(r: Float) = apply { radius = r }

        fun setSolidColor(color: Int) = apply { solid = color }

        fun V(color: Int) = setSolidColor(color)

        fun q(radius: Int) = setCornersRadius(radius.toFloat())

        fun build(): Drawable = GradientDrawable().apply {
            cornerRadius = radius
            setColor(solid)
        }
    }
}
