/*
 * Draws a rounded rectangle in two layers. First it fills the whole bounds with the border
 * gradient, then it fills a rectangle inset by borderWidth on every side with the background
 * gradient, so only a ring of the border shows. Both shaders are rebuilt on every draw from the
 * current bounds.
 */
package com.yy.dreamer.baseroom.common.channelchat.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * 渐变描边 + 渐变背景的圆角背景
 *
 * borderOrientation / bgOrientation: 1 = left to right, otherwise top to bottom.
 */
class GradientBorderDrawable(
    private val borderColors: IntArray,
    private val bgColors: IntArray,
    private val borderWidth: Float,
    private val radius: Float,
    private val borderOrientation: Int,
    private val bgOrientation: Int
) : Drawable() {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * colors needs at least two entries, or LinearGradient throws. Positions are null, so the
     * colours are spaced evenly, and CLAMP holds the end colours past the rectangle.
     */
    private fun gradient(rect: RectF, colors: IntArray, orientation: Int): Shader =
        if (orientation == 1) LinearGradient(rect.left, 0f, rect.right, 0f, colors, null, Shader.TileMode.CLAMP)
        else LinearGradient(0f, rect.top, 0f, rect.bottom, colors, null, Shader.TileMode.CLAMP)

    override fun draw(canvas: Canvas) {
        val outer = RectF(bounds)
        borderPaint.shader = gradient(outer, borderColors, borderOrientation)
        canvas.drawRoundRect(outer, radius, radius, borderPaint)
        val inner = RectF(outer.left + borderWidth, outer.top + borderWidth, outer.right - borderWidth, outer.bottom - borderWidth)
        bgPaint.shader = gradient(inner, bgColors, bgOrientation)
        // Example: radius 10 with borderWidth 2 gives inner corners of 8, so the ring stays even.
        // borderWidth 12 would give -2, which is clamped to 0 and leaves the inner corners square.
        val innerRadius = (radius - borderWidth).coerceAtLeast(0f)
        canvas.drawRoundRect(inner, innerRadius, innerRadius, bgPaint)
    }

    override fun setAlpha(alpha: Int) {
        // Alpha goes to both paints so the border and the fill fade together.
        borderPaint.alpha = alpha
        bgPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        borderPaint.colorFilter = colorFilter
        bgPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
