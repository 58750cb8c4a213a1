package seatmenu

import com.yy.mobile.util.log.Logger

/**
 * The long-press on a seated user. The menu it would open is not in this tree, so it only notes the
 * user.
 */
object SeatLongClickHelper {
    @Volatile
    var lastUid: Long = 0L
        private set

    fun showMenu(uid: Long) {
        lastUid = uid
        Logger.info("SeatLongClickHelper", "showMenu uid=$uid")
    }
}
