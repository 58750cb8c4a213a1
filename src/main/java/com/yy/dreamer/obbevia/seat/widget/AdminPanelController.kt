package com.yy.dreamer.obbevia.seat.widget

import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView

/**
 * A team seat of the UGC 5-seat room: the skill seat's decorator that can be checked. The checked
 * seat is the one a tap opens and the game card shows; it is ringed.
 */
class AdminPanelController(seatView: SkillSeatView) : SkillSeatDecorator(seatView) {

    /** The seat's index, as last laid out. */
    var position = 0
        private set

    var isChecked = false
        set(value) {
            field = value
            seatView.setBackgroundResource(if (value) R.drawable.drbase_ugc_seat_checked else 0)
        }

    override fun setMicOrder(micOrder: Int) {
        position = micOrder
        super.setMicOrder(micOrder)
    }
}
