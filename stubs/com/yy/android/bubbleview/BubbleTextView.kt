// Stand-in for the bubble-view library (not served): a TextView shown as a speech bubble, whose
// arrow points at a view.
package com.yy.android.bubbleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

open class BubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextView(context, attrs, defStyleAttr), BubbleStyle {

    /** The view the bubble's arrow points at. */
    var arrowTo: View? = null
        private set

    fun setArrowTo(view: View?) {
        arrowTo = view
        invalidate()
    }
}
