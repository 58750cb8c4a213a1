// Stand-in for the host's room widget: the user's action button (an icon and a text, with a count
// beside it when there is one), set up from its data.
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class UserOperaControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val textView = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val numView = TextView(context).apply { visibility = View.GONE }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(textView)
        addView(numView)
    }

    fun setup(data: UserOperaControlData) = show(data.text, data.textColor, data.num, data.leftCompoundDrawable)

    fun setup(state: UpDownButtonState) = show(state.text, state.textColor, state.num, state.leftCompoundDrawable)

    private fun show(text: String, color: Int, num: Int, drawable: Int) {
        textView.text = text
        textView.setTextColor(color)
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        numView.text = num.toString()
        numView.setTextColor(color)
        numView.visibility = if (num > 0) View.VISIBLE else View.GONE
    }
}

/** What the action button shows: its text and colour, a count (0: none) and the icon left of the text. */
data class UserOperaControlData(
    val text: String,
    val textColor: Int,
    val num: Int = 0,
    val leftCompoundDrawable: Int = 0,
)

/** The same, as the mic-queue button's state gives it. */
data class UpDownButtonState(val text: String, val textColor: Int, val num: Int, val leftCompoundDrawable: Int)
