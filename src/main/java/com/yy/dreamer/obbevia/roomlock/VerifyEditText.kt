/*
 * Numeric edit field, capped at LENGTH characters, that passes each text change on to its
 * registered listeners. After every edit, each listener gets onInputChange with the current text,
 * and once the text reaches LENGTH they also get complete.
 */
package com.yy.dreamer.obbevia.roomlock

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A 4-digit code input: listeners hear every change, and complete once all 4 digits are in.
 */
class VerifyEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface OnInputListener {
        fun complete(result: String?)

        fun onInputChange(result: String?)
    }

    private val listeners = ArrayList<OnInputListener>()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter keeps the text at LENGTH or fewer characters, so complete fires when
        // the fourth digit goes in.
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty string.
                val text = s?.toString() ?: ""
                listeners.forEach { it.onInputChange(text) }
                // For a single edit, every onInputChange call comes before any complete call.
                if (text.length == LENGTH) listeners.forEach { it.complete(text) }
            }
        })
    }

    fun addInputListener(listener: OnInputListener) {
        listeners.add(listener)
    }

    /**
     * Clearing goes through the text watcher, so listeners hear onInputChange with an empty
     * string.
     */
    fun clear() {
        setText("")
    }

    companion object {
        const val LENGTH = 4
    }
}
