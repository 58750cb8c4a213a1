package com.yy.dreamer.zensatra.core

import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import java.util.concurrent.ConcurrentHashMap

/**
 * Watches the seat area for the seat-load statistics: whether it is shown and whose avatars the
 * shown seats wait for. Found through Darts.
 */
class AdminPanelController {

    @Volatile
    var seatShown = false
        private set

    /** The users on the seats last shown. */
    val watchedUids: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** Seats laid out before the seat views exist are not watched. */
    fun watchAvatarLoadResult(seatViewCreated: Boolean, seats: Map<Int, SeatUser>) {
        if (!seatViewCreated) return
        val uids = seats.values.map { it.uid }
        watchedUids.retainAll(uids.toSet())
        watchedUids.addAll(uids)
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).setUidList(uids)
    }

    fun markSeatShow() {
        seatShown = true
    }

    fun cancelMarkSeatShow() {
        seatShown = false
        watchedUids.clear()
    }
}
