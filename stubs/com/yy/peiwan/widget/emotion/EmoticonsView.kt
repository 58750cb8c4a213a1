// Stand-in for the host's emoticon panel: a row of emoticon keys that type their emoticon into the
// panel's input, and a send key that tells the listener (with the last emoticon typed, "" for none).
package com.yy.peiwan.widget.emotion

import android.content.Context
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class EmoticonsView(context: Context, private val input: EditText, private val listener: OnEmoticonClickListener?) : LinearLayout(context) {

    fun interface OnEmoticonClickListener {
        fun onEmoticonClick(emotion: String)
    }

    private var last = ""

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        (EMOTICONS + SEND).forEach { key ->
            addView(TextView(context).apply {
                text = key
                textSize = 20f
                setPadding(16, 16, 16, 16)
                setOnClickListener { if (key == SEND) listener?.onEmoticonClick(last) else type(key) }
            })
        }
    }

    private fun type(emoticon: String) {
        last = emoticon
        input.text.insert(input.selectionStart.coerceAtLeast(0), emoticon)
    }

    companion object {
        val EMOTICONS = listOf("😀", "😂", "👍", "❤️", "🎉")
        const val SEND = "发送"
    }
}
