// Stand-in for the host's mini-game-load sampling (for the completion-rate statistics): only logs.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling

import com.yy.mobile.util.log.Logger

class RoomMiniGameLoadedSampling {
    fun addEvent(event: String) = Logger.debug("RoomMiniGameLoadedSampling", "event $event")
}
