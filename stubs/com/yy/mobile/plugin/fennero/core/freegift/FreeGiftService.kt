// Stand-in for the host's free-gift service: whether the room's free-gift (flower) rank is on and its
// top-3 value (on, with none given, by default); the host (or a test) sets them, and each change is
// told (FreeGiftTop3Event).
package com.yy.mobile.plugin.fennero.core.freegift

import com.yy.mobile.EventCenter

open class FreeGiftService {
    @Volatile
    private var info = FreeGiftInfo(true, 0L)

    open fun getFreeGiftInfo(): FreeGiftInfo = info

    fun setFreeGiftInfo(switch: Boolean, top3Value: Long) {
        info = FreeGiftInfo(switch, top3Value)
        EventCenter.getInstance().post(FreeGiftTop3Event(switch, top3Value))
    }
}

class FreeGiftInfo(private val switch: Boolean, private val top3Value: Long) {
    fun getSwitch(): Boolean = switch

    fun getTop3Value(): Long = top3Value
}
