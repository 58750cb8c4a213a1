// Stand-in for the host's room ViewPager: a ViewPager whose horizontal swipe between pages can be
// turned off (pages then change only in code).
package com.yy.mobile.plugin.fennero.ui.widget.slip

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class RoomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var horizontalSlide = false

    fun setEnableHorizontalSlide(enable: Boolean) {
        horizontalSlide = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = horizontalSlide && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = horizontalSlide && super.onTouchEvent(ev)
}
