// Stand-in for the host's statistics service: sends one event (id, page key, channel info if any).
package statistics

import com.yy.hiidostatis.defs.obj.Property

interface StatisticsService {
    fun sendEventStatistic(eventId: String, key: String, info: String? = null)

    fun sendEventStatistic(eventId: String, key: String, property: Property) = sendEventStatistic(eventId, key, property.toString())

    fun sendEventStatistic(eventId: String, key: String, params: Map<String, String>) = sendEventStatistic(eventId, key, params.toString())
}
