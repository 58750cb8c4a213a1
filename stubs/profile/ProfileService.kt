// Stand-in for the host's profile service: whether the logged-in user has passed real-name
// authentication (the host's account server sets it).
package profile

import io.reactivex.Observable

open class ProfileService {
    @Volatile
    var realNameAuth = false

    open fun isRealNameAuth(): Observable<Boolean> = Observable.fromCallable { realNameAuth }
}
