// Stand-in for the host's user-decoration cache: the decorations (type 1 = avatar border) each user
// has, as the host's decoration service last gave them; none for a user it has not cached.
package decoration

import java.util.concurrent.ConcurrentHashMap

class UserDecorationApi {
    class Decoration(val type: Int, val inUse: Boolean, val url: String, val svgaUrl: String)

    private val cache = ConcurrentHashMap<Long, List<Decoration>>()

    fun putCacheUserDecorationInfo(uid: Long, decorations: List<Decoration>) {
        cache[uid] = decorations
    }

    fun getCacheUserDecorationInfo(uid: Long): List<Decoration>? = cache[uid]
}
