// Stand-in for the host's free-gift event: the room's free-gift rank was switched or its top-3
// value changed.
package com.yy.mobile.plugin.fennero.core.freegift

class FreeGiftTop3Event(private val switch: Boolean, private val top3Value: Long) {
    fun getSwitch(): Boolean = switch

    fun getTop3Value(): Long = top3Value
}
