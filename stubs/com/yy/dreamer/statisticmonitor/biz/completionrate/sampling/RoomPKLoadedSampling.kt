// Stand-in for the host's PK-area load sampling (for the completion-rate statistics): only logs.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling

import com.yy.mobile.util.log.Logger

class RoomPKLoadedSampling {
    fun addEvent(event: String) = Logger.debug("RoomPKLoadedSampling", "event $event")
}
