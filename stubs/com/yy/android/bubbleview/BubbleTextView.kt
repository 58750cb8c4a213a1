// Stand-in for the bubble-view library (not served): a TextView shown as a speech bubble.
package com.yy.android.bubbleview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

open class BubbleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TextView(context, attrs, defStyleAttr), BubbleStyle
