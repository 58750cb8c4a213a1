// Stand-in for the host's quick-phrase row: one label per phrase (made by the text-view creator, or
// plain), and a tap on a label tells the listener its phrase.
package com.yy.peiwan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class FastInputLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnLabelClickListener {
        fun onLabelClick(text: String)
    }

    private var listener: OnLabelClickListener? = null
    private var creator: ((ViewGroup, Int, String) -> TextView)? = null

    fun setOnLabelClickListener(listener: OnLabelClickListener) {
        this.listener = listener
    }

    fun setTextViewCreator(creator: (ViewGroup, Int, String) -> TextView) {
        this.creator = creator
    }

    fun setUpData(phrases: List<String>) {
        removeAllViews()
        phrases.forEachIndexed { i, phrase ->
            val label = creator?.invoke(this, i, phrase) ?: TextView(context).apply { text = phrase }
            label.setPadding(20, 8, 20, 8)
            label.setOnClickListener { listener?.onLabelClick(phrase) }
            addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginEnd = 12 })
        }
    }
}
