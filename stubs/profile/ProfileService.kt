// Stand-in for the host's profile service: whether the logged-in user has passed real-name
// authentication (the host's account server sets it); sendSeatInvite sends a user a seat invite
// in a channel (the last one sent is kept).
package profile

import io.reactivex.Observable

open class ProfileService {
    @Volatile
    var realNameAuth = false

    open fun isRealNameAuth(): Observable<Boolean> = Observable.fromCallable { realNameAuth }

    companion object {
        @Volatile
        var lastSeatInvite: List<Any>? = null

        @JvmStatic
        fun sendSeatInvite(follow: Boolean, uid: Long, fromSeat: Boolean, topSid: Long, subSid: Long, source: Int) {
            lastSeatInvite = listOf(follow, uid, fromSeat, topSid, subSid, source)
        }
    }
}
