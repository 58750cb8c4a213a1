// Stand-in for the host's statistics service: sends one event (here: logs it).
package statistic

import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.util.log.Logger

open class StatisticsService {
    open fun sendEventStatistic(eventId: String, label: String, property: Property) {
        Logger.info("StatisticsService", "$eventId $label $property")
    }
}
