// Stand-in for the host's free-gift service: keeps the free-gift task that the gift server hands
// the user (receive, which tells ChannelGetFreeGiftEventArgs); whether the room's free-gift (flower)
// rank is on and its top-3 value (on, with none given, by default), which the host (or a test) sets,
// each change told (FreeGiftTop3Event).
package com.yy.mobile.plugin.fennero.core.freegift

import com.yy.mobile.EventCenter

class FreeGiftService {
    @Volatile
    private var info = FreeGiftInfo(true, 0L)

    fun getFreeGiftInfo(): FreeGiftInfo = info

    fun setFreeGiftInfo(switch: Boolean, top3Value: Long) {
        info = FreeGiftInfo(switch, top3Value)
        EventCenter.getInstance().post(FreeGiftTop3Event(switch, top3Value))
    }

    @Volatile
    private var task: FreeRalmeNo? = null

    fun getCacheFreeRalmeNo(): FreeRalmeNo? = task

    fun receive(task: FreeRalmeNo) {
        this.task = task
        EventCenter.getDefault().post(ChannelGetFreeGiftEventArgs())
    }
}

class FreeGiftInfo(private val switch: Boolean, private val top3Value: Long) {
    fun getSwitch(): Boolean = switch

    fun getTop3Value(): Long = top3Value
}
