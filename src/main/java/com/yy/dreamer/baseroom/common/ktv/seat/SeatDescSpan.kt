package com.yy.dreamer.baseroom.common.ktv.seat

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Paints the spanned text with [shader] (the seat description's gradient).
 */
class SeatDescSpan(private val shader: Shader) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(tp: TextPaint) {
        tp.shader = shader
    }
}
