// Stand-in for the host's statistics core: sends one event with its properties.
package se

import com.yy.hiidostatis.defs.obj.Property

interface IHiidoStatisticCore {
    fun sendEventStatistic(eventId: String, key: String, property: Property)
}
