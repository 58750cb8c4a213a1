// Stand-in for the host's rich-text media filter: whether a text is empty.
package com.yy.mobile.richtext.media

object MediaFilter2 {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
