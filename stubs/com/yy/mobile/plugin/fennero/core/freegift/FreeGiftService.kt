// Stand-in for the host's free-gift service: keeps the free-gift task that the gift server hands
// the user (receive, which tells ChannelGetFreeGiftEventArgs).
package com.yy.mobile.plugin.fennero.core.freegift

import com.yy.mobile.EventCenter

class FreeGiftService {
    @Volatile
    private var task: FreeRalmeNo? = null

    fun getCacheFreeRalmeNo(): FreeRalmeNo? = task

    fun receive(task: FreeRalmeNo) {
        this.task = task
        EventCenter.getDefault().post(ChannelGetFreeGiftEventArgs())
    }
}
