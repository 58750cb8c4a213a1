package com.yy.dreamer.baseroom.common.ktv.seat

import com.yy.mobile.util.log.Logger

/**
 * The KTV seat grid of a PC room: the base grid, whose seats follow the voice volumes.
 */
class ElvoDexKtvSeatComponent : KtvBaseSeatComponent() {
    override fun onSeatClicked(seatView: KtvSeatView, index: Int) {
        Logger.info("ElvoDexKtvSeatComponent", "onSeatClick seatInfo=${seatView.currentKtvSeatInfo}, index=$index")
    }
}
