// Stand-in for the host's font helper: the typeface of a font type (the system's).
package com.yy.peiwan.util

import android.graphics.Typeface
import com.yy.peiwan.item.FontType

object FontUtils {
    @JvmStatic
    fun getTypeface(type: FontType): Typeface = if (type == FontType.Bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}
