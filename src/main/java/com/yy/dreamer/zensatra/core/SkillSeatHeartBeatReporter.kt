package com.yy.dreamer.zensatra.core

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import mobile.yy.com.toucheventbus.TouchEventManager
import zensatra.ZensaTraService

/**
 * Tells whether the user sitting on a seat is still active ("low live"): checkAndReport starts
 * reporting while the user is seated or queued, stopReport stops, onPointDown marks activity (a
 * touch on the room, through ClickRoomTouchHandler, or the low-live dialog's button).
 */
class SkillSeatHeartBeatReporter {

    private val touchHandler = ClickRoomTouchHandler()

    @Volatile
    var reporting = false
        private set

    @Volatile
    var lastActiveAt = 0L
        private set

    fun checkAndReport() {
        val service = DartsApi.getDartsNullable(ZensaTraService::class.java)
        val shouldReport = service != null && (service.meInSeat() || service.meInSeatWaitList())
        if (shouldReport != reporting) {
            Logger.info(TAG, "checkAndReport reporting=$shouldReport")
        }
        reporting = shouldReport
        // While reporting, a touch on the room marks activity.
        if (shouldReport) TouchEventManager.register(touchHandler, this) else TouchEventManager.unregister(touchHandler)
        if (shouldReport && lastActiveAt == 0L) {
            lastActiveAt = System.currentTimeMillis()
        }
    }

    fun onPointDown() {
        lastActiveAt = System.currentTimeMillis()
    }

    fun stopReport() {
        TouchEventManager.unregister(touchHandler)
        reporting = false
        lastActiveAt = 0L
    }

    companion object {
        private const val TAG = "SkillSeatHeartBeatReporter"
    }
}
