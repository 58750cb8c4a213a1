// Stand-in for the bubble-view library (not served): a view drawn as a speech bubble, and the side
// its arrow points to.
package com.yy.android.bubbleview

interface BubbleStyle {
    enum class ArrowDirection { Auto, None, Left, Up, Right, Down }
}
