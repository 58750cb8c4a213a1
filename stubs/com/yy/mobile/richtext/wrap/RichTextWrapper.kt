// Stand-in for the host's rich-text library: renders a text (with its spans) into a TextView, at
// most maxWidth pixels wide. The host's emoticon and link parsing is not here: the text is shown as given.
package com.yy.mobile.richtext.wrap

import android.widget.TextView
import com.yy.mobile.plugin.fennero.core.utils.RichTextType

class RichTextWrapper @JvmOverloads constructor(
    private val textView: TextView, private val clickable: Boolean,
    private val style: DreamerRichTextStyle = DreamerRichTextStyle.PC_BASIC_CHANNEL_CHAT,
) {

    fun setMaxWidth(px: Int) {
        textView.maxWidth = px
    }

    fun render(text: CharSequence, type: RichTextType, append: Boolean) {
        if (append) textView.append(text) else textView.text = text
    }

    fun render(text: CharSequence) = render(text, RichTextType.BroadcastChat, false)
}
