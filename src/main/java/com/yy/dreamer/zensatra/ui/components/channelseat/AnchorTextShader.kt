/*
 * Builds a horizontal two-color gradient shader for anchor text, sized to a given width.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat

import android.graphics.LinearGradient
import android.graphics.Shader
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.peiwan.util.ColorUtils

/**
 * The gradient runs from x=0 to width along y=0, and past width CLAMP keeps the end color.
 */
internal val AnchorTextShader: (Float) -> LinearGradient = { width ->
    LinearGradient(
        0F, 0F, width, 0F,
        ColorUtils.getColor(R.color.anchor_text_start),
        ColorUtils.getColor(R.color.anchor_text_end),
        Shader.TileMode.CLAMP
    )
}
