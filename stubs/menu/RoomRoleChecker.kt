// Stand-in for the host's channel role checker: the logged-in user's role in the current channel,
// as the host's channel SDK reports it (roles by uid). Also imported as menuaction.RoomRoleChecker.
package menu

import com.yy.mobile.bizmodel.login.LoginHelper
import java.util.concurrent.ConcurrentHashMap

class RoomRoleChecker {
    private val role: Int
        get() = roles[LoginHelper.getUid()] ?: 0

    fun isOwner() = role == OWNER

    fun isAdmin() = role == ADMIN

    fun isManager() = role == MANAGER

    companion object {
        const val OWNER = 1
        const val ADMIN = 2
        const val MANAGER = 3

        /** uid to role, as the channel SDK reports it. */
        val roles: MutableMap<Long, Int> = ConcurrentHashMap()
    }
}
