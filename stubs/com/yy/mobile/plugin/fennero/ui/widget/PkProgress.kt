// Stand-in for the host's PK progress bar: the red (left) and blue (right) totals, added to as
// scores come in, drawn as two bars in proportion with the totals over them; playing or not,
// active or not. The score animations, lightning and hint art are the host's and only kept.
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class PkProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    var leftScore = 0L
        private set
    var rightScore = 0L
        private set
    var isPlaying = false
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var hintRes = 0
    private var lightning: String? = null

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        show()
    }

    fun setAddScoreContainerRes(id: Int) {}
    fun setFpsAnimationEnable(enable: Boolean) {}
    fun setFpsAnimationFrames(frames: Int) {}
    fun setLimitWidth(width: Int) {}

    fun setHintRes(res: Int) {
        hintRes = res
    }

    fun setTypeFace(typeface: Typeface) {
        setTypeface(typeface)
    }

    fun loadLightning(url: String, play: Boolean) {
        lightning = url
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        show()
    }

    /** Inactive: the totals start again from zero with the next scores. */
    fun setActive(active: Boolean) {
        if (!active) {
            leftScore = 0L
            rightScore = 0L
            show()
        }
    }

    fun addScore(left: Long, right: Long, animate: Boolean) {
        leftScore += left
        rightScore += right
        show()
    }

    private fun show() {
        text = "$leftScore : $rightScore"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val total = leftScore + rightScore
        val split = if (total == 0L) width / 2f else width * leftScore.toFloat() / total
        paint.color = Color.rgb(0xE5, 0x39, 0x35)
        canvas.drawRect(0f, 0f, split, height.toFloat(), paint)
        paint.color = Color.rgb(0x1E, 0x88, 0xE5)
        canvas.drawRect(split, 0f, width.toFloat(), height.toFloat(), paint)
        super.onDraw(canvas)
    }
}
