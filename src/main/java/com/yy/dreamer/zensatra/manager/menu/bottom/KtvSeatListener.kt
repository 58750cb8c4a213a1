package com.yy.dreamer.zensatra.manager.menu.bottom

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.dreamer.plugin.dreamerbaseroomx.R

/**
 * The seat-mode options of the seat-mode dialog: free seating (1) and ordered seating (2). The
 * current mode is shown selected; a tap reports the mode picked.
 */
@SuppressLint("ViewConstructor")
class KtvSeatListener(
    context: Context,
    currentMode: Int,
    private val listener: PermanentWebViewEventBinder
) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        addOption(1, R.string.skill_seat_mode_free, currentMode)
        addOption(2, R.string.skill_seat_mode_order, currentMode)
    }

    private fun addOption(mode: Int, titleRes: Int, currentMode: Int) {
        addView(TextView(context).apply {
            id = if (mode == 1) R.id.seat_mode_free else R.id.seat_mode_order
            setText(titleRes)
            gravity = Gravity.CENTER
            isSelected = mode == currentMode
            setOnClickListener { listener.onClick(mode) }
        })
    }
}
