/*
 * A RecyclerView for the seat list that reports a fixed fading edge strength on both sides, scaled
 * by screen density.
 */
package com.yy.dreamer.minigame.seat

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.yy.mobile.config.BasicConfig

class SeatRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        // default style attribute
        2130969737
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Returns 10 times the display density, for example 30 at density 3, whatever the scroll
     * position; it falls back to system resources when no app context is available.
     */
    override fun getLeftFadingEdgeStrength(): Float {
        return 10f * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density
    }

    override fun getRightFadingEdgeStrength(): Float {
        return 10f * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density
    }
}
