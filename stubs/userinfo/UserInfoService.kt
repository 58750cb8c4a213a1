// Stand-in for the host's user-info service: the users it has cached (the host fills the cache); a
// fetch answers from the cache (a user it does not hold has no nick or avatar yet).
package userinfo

import java.util.concurrent.ConcurrentHashMap

open class UserInfoService {
    data class UserInfo(val uid: Long, val nick: String, val avatar: String, val gender: Int, val yyno: Long) {
        val yyNick: String get() = nick

        /** The user's noble rank (0: none). */
        val nobleMsg: NobleMsg get() = NobleMsg(0)

        val mediumAvatar: String get() = avatar
    }

    class NobleMsg(val nobleId: Int)

    private val cache = ConcurrentHashMap<Long, UserInfo>()

    fun put(info: UserInfo) {
        cache[info.uid] = info
    }

    open fun getCacheUserInfo(uid: Long): UserInfo? = cache[uid]

    fun getUserInfo(uid: Long, level: com.yy.core.user.api.UserLevel, force: Boolean): io.reactivex.Observable<UserInfo> =
        io.reactivex.Observable.fromCallable { cache[uid] ?: UserInfo(uid, "", "", 0, 0L) }

    fun requestUserInfo(uid: Long): io.reactivex.Observable<UserInfo> = getUserInfo(uid, com.yy.core.user.api.UserLevel.Base, false)
}
