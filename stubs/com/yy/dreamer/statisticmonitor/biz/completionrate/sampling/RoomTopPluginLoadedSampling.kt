// Stand-in for the host's statistic monitor: the sampling of the top bar's load, the events
// recorded (by id) in order.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling

import java.util.concurrent.CopyOnWriteArrayList

class RoomTopPluginLoadedSampling {

    val events: MutableList<String> = CopyOnWriteArrayList()

    fun addEvent(eventId: String) {
        events.add(eventId)
    }
}
