// Stand-in for the host's user card: the card's user info (from the host's user store), telling its
// listeners on every change; a listener added later is told the current info at once.
package com.yy.dreamer.usercard.usercard

import com.yy.core.user.bean.ZyUserInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class UserModel(uid: Long) {
    private val listeners = CopyOnWriteArrayList<UserInfoListener>()

    var user: ZyUserInfo = users[uid] ?: ZyUserInfo(uid, "", 0L)
        private set

    fun addUserListener(listener: UserInfoListener) {
        listeners.addIfAbsent(listener)
        listener.onUserChanged(user)
    }

    fun update(info: ZyUserInfo) {
        user = info
        listeners.forEach { it.onUserChanged(info) }
    }

    companion object {
        /** The host's user store: user info by uid. */
        val users: MutableMap<Long, ZyUserInfo> = ConcurrentHashMap()
    }
}
