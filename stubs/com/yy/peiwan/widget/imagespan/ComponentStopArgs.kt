// Stand-in for the host's tag span (a misfit name): draws its text in place of the spanned
// characters, in a rounded box with a background and a border when they are set.
package com.yy.peiwan.widget.imagespan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan

class ComponentStopArgs : ReplacementSpan() {
    var text: String? = ""
    var backgroundColor: Int = 0
    var borderColor: Int = 0
    var textColor: Int = 0
    var textSize: Float = 0f
    var paddingLeft: Int = 0
    var paddingRight: Int = 0
    var borderWidth: Int = 0
    var cornerRadius: Int = 0
    var isBold: Boolean = false

    private fun textPaint(paint: Paint) = Paint(paint).apply {
        if (this@ComponentStopArgs.textSize > 0) textSize = this@ComponentStopArgs.textSize
        typeface = if (isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun getSize(paint: Paint, t: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paddingLeft + textPaint(paint).measureText(text ?: "") + paddingRight).toInt()

    override fun draw(canvas: Canvas, t: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val p = textPaint(paint)
        val box = RectF(x, top.toFloat(), x + getSize(paint, t, start, end, null), bottom.toFloat())
        val r = cornerRadius.toFloat()
        if (backgroundColor != 0) canvas.drawRoundRect(box, r, r, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor })
        if (borderColor != 0 && borderWidth > 0) canvas.drawRoundRect(box, r, r, Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = borderColor; style = Paint.Style.STROKE; strokeWidth = borderWidth.toFloat()
        })
        p.color = textColor
        canvas.drawText(text ?: "", x + paddingLeft, y.toFloat(), p)
    }
}
