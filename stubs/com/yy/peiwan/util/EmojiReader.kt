// Stand-in for the host's emoji-aware text helper: cuts a text to at most max characters (whole
// code points) and marks the cut with "...".
package com.yy.peiwan.util

object EmojiReader {
    @JvmStatic
    fun SubStringMax(text: String?, max: Int): String {
        val s = text ?: return ""
        if (s.codePointCount(0, s.length) <= max) return s
        return s.substring(0, s.offsetByCodePoints(0, max)) + "..."
    }

    @JvmStatic
    fun truncate(text: String?, max: Int): String = SubStringMax(text, max)

    @JvmStatic
    fun setEllipsizeByStrlen(text: String?, max: Int): String = SubStringMax(text, max)
}
