/*
 * RecyclerView used for KTV seats whose right fading edge is held at full strength instead of
 * varying with scroll position.
 */
package com.yy.dreamer.baseroom.ktv

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class KtvSeatRecyclerView @JvmOverloads constructor(
    // default style attribute resource id
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 2130969737
) : RecyclerView(context, attrs, defStyleAttr) {
    override fun getRightFadingEdgeStrength(): Float {
        LogInjectManager.info("Inject_KtvSeatRecyclerView",arrayOf("getRightFadingEdgeStrength"))
        // A constant 1.0 keeps the right fade fully drawn even when the list is scrolled to its
        // end.
        return 1.0f
    }
}
