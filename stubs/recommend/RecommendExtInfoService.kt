// Stand-in for the host's recommend list: the extra info (the room class, a tag group id) of each
// recommended room by channel, which the host's recommend list puts as it loads.
package recommend

import java.util.concurrent.ConcurrentHashMap

class RecommendExtInfoService {

    class RecommendExtInfo(val roomClass: Int)

    private val infos = ConcurrentHashMap<Pair<Long, Long>, RecommendExtInfo>()

    fun putRecommendExtInfo(sid: Long, ssid: Long, info: RecommendExtInfo) {
        infos[sid to ssid] = info
    }

    fun getRecommendExtInfoBySidAndSSid(sid: Long, ssid: Long): RecommendExtInfo? = infos[sid to ssid]
}
