// Stand-in for the host's statistic monitor: one sampling of each kind (made on first use), which
// records the events of a load that the host reports.
package com.yy.dreamer.statisticmonitor

import java.util.concurrent.ConcurrentHashMap

object StatisticMonitorService {

    private val samplings = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(cls: Class<T>): T = samplings.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() } as T
}
