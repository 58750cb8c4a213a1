// Stand-in for the host's rich-text manager: renders a text with the given features (emoticons and
// the like); the host's parsing is not here, so the text stays as typed.
package com.yy.mobile.richtext

import android.content.Context

class DreamerRichTextManager private constructor() {
    fun render(context: Context?, text: CharSequence, features: List<*>): CharSequence = text

    companion object {
        private val instance = DreamerRichTextManager()

        @JvmStatic
        fun getInstance(): DreamerRichTextManager = instance
    }
}
