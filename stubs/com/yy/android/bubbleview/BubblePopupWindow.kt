// Stand-in for the bubble-view library (not served): a popup window holding a bubble, shown beside
// an anchor view with the arrow towards it (Down: above the anchor; otherwise below it). It can
// close on a touch inside (cancelOnTouch) and on one outside (cancelOnTouchOutside).
package com.yy.android.bubbleview

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class BubblePopupWindow(contentView: View, private val bubbleView: BubbleStyle?) :
    PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    fun setCancelOnTouch(cancel: Boolean) {
        contentView.setOnClickListener(if (cancel) View.OnClickListener { dismiss() } else null)
    }

    fun setCancelOnTouchOutside(cancel: Boolean) {
        isOutsideTouchable = cancel
    }

    fun showArrowTo(anchor: View, direction: BubbleStyle.ArrowDirection) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val yOff = if (direction == BubbleStyle.ArrowDirection.Down) -(anchor.height + contentView.measuredHeight) else 0
        showAsDropDown(anchor, 0, yOff)
    }
}
