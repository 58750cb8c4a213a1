// Stand-in for the host's voice-wave widget: a circle in the centre colour, drawn while the wave runs.
package com.yy.peiwan.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; alpha = 96 }

    var isWaveStarted = false
        private set

    fun setWaveStart(start: Boolean) {
        isWaveStarted = start
        invalidate()
    }

    fun setWaveCenterColor(color: Int) {
        paint.color = color
        paint.alpha = 96
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (isWaveStarted) canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }
}
