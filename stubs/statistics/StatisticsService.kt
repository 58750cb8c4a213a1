// Stand-in for the host's statistics service: sends one event (id, page key, channel info).
package statistics

interface StatisticsService {
    fun sendEventStatistic(eventId: String, key: String, info: String?)
}
