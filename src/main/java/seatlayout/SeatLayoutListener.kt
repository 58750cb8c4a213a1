package seatlayout

import android.view.View

/**
 * A seat layout that finds the view of a seated user (null when the user has no seat in it).
 */
interface SeatLayoutListener {
    fun findSeatByUid(uid: Long): View?
}
