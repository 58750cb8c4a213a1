// Stand-in for the host's channel role checker: the logged-in user's role in the current channel,
// as the host's channel SDK reports it (roles by uid), and whether the user has collected the room
// (the collect row's state). Also imported as menuaction.RoomRoleChecker.
package menu

import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import java.util.concurrent.ConcurrentHashMap

class RoomRoleChecker {
    private val role: Int
        get() = roles[LoginHelper.getUid()] ?: 0

    fun isOwner() = role == OWNER

    fun isAdmin() = role == ADMIN

    fun isManager() = role == MANAGER

    /** 1 when the user has collected the room, 0 otherwise. */
    fun getCollectState(): Int = if (collected) 1 else 0

    fun getCollectMenuItemData(state: Int): MenuInfo = MenuInfo(if (state == 1) "已收藏" else "收藏")

    fun currentCollectState(): Int = getCollectState()

    fun buildCollectData(state: Int): MenuInfo = getCollectMenuItemData(state)

    companion object {
        const val OWNER = 1
        const val ADMIN = 2
        const val MANAGER = 3

        /** uid to role, as the channel SDK reports it. */
        val roles: MutableMap<Long, Int> = ConcurrentHashMap()

        @Volatile
        var collected: Boolean = false
    }
}
