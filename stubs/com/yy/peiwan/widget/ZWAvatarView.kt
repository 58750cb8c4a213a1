// Stand-in for the host's avatar view: an image view with a coloured border of a given width.
package com.yy.peiwan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

class ZWAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    /** A border of width pixels in the colour resource colorRes (none found: no border). */
    fun setBorder(width: Int, colorRes: Int) {
        border.strokeWidth = width.toFloat()
        border.color = runCatching { ContextCompat.getColor(context, colorRes) }.getOrDefault(0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (border.strokeWidth > 0) canvas.drawCircle(width / 2f, height / 2f, (minOf(width, height) - border.strokeWidth) / 2f, border)
    }
}
