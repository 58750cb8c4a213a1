// Stand-in for the host's drag layout: a FrameLayout whose children the user drags; it keeps where
// each child was put (viewPositions, laid out there again) and tells when a drag ends.
package com.yy.peiwan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

class DraggedLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val viewPositions = HashMap<View, Pair<Int, Int>>()

    private var onViewReleased: ((View, Float, Float) -> Unit)? = null

    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = true

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left.coerceIn(0, maxOf(0, width - child.width))

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = top.coerceIn(0, maxOf(0, height - child.height))

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            viewPositions[releasedChild] = releasedChild.left to releasedChild.top
            onViewReleased?.invoke(releasedChild, xvel, yvel)
        }
    })

    fun setOnViewReleased(listener: (View, Float, Float) -> Unit) {
        onViewReleased = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    /** Only a touch on a child is taken; the rest goes to what lies under the layout. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (dragHelper.capturedView == null && dragHelper.findTopChildUnder(event.x.toInt(), event.y.toInt()) == null) return false
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewPositions.forEach { (child, pos) -> child.layout(pos.first, pos.second, pos.first + child.measuredWidth, pos.second + child.measuredHeight) }
    }
}
