// Stand-in for the host's gradient-border builder: a rounded background with a gradient fill and a
// gradient stroke (the plug-in's GradientBorderDrawable; orientation 0: left to right).
package com.yy.mobile.dreamer.util

import com.yy.dreamer.baseroom.common.channelchat.widget.GradientBorderDrawable

class GradientBorderBuilder {
    private var radius = 0f
    private var strokeWidth = 0f
    private var colors = intArrayOf(0, 0)
    private var strokeColors = intArrayOf(0, 0)
    private var orientation = 0

    fun setCornerRadius(radius: Float) = apply { this.radius = radius }

    fun setGradientType(type: Int) = this

    fun setStrokeWidth(width: Float) = apply { strokeWidth = width }

    fun setGradientColors(colors: IntArray) = apply { this.colors = colors }

    fun setGradientOrientation(orientation: Int) = apply { this.orientation = orientation }

    fun setStrokeColors(colors: IntArray) = apply { strokeColors = colors }

    fun build(): GradientBorderDrawable = (if (orientation == 0) 1 else 0).let {
        GradientBorderDrawable(twoOrMore(strokeColors), twoOrMore(colors), strokeWidth, radius, it, it)
    }

    /** A gradient needs two colours: one is drawn as a plain fill. */
    private fun twoOrMore(colors: IntArray) = when (colors.size) {
        0 -> intArrayOf(0, 0)
        1 -> intArrayOf(colors[0], colors[0])
        else -> colors
    }
}
