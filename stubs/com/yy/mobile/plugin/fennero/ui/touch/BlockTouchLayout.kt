// Stand-in for the host's touch layout: a FrameLayout that, while blocking, takes the touches meant
// for what lies under it.
package com.yy.mobile.plugin.fennero.ui.touch

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class BlockTouchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var blocking = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = blocking || super.onInterceptTouchEvent(ev)
}
