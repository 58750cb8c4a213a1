// Stand-in for the host's user-card helper: opens the host's own card of a user (a long press on a
// seat); the card is the host's, so each opening is logged and kept.
package usercard

import com.yy.mobile.util.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

object UserCardHelper {
    val shown: MutableList<Long> = CopyOnWriteArrayList()

    @JvmStatic
    fun showUserCard(uid: Long) {
        Logger.info("UserCardHelper", "showUserCard $uid")
        shown.add(uid)
    }
}
