/*
 * Base for components that react to the current user's seat state. subscribeToChanges hooks into
 * the wait-list and seat-list streams of ZensaTraService, and into the manager-role stream for
 * manager-aware subclasses. Each emission ignores its payload and re-derives the state from the
 * service in refreshUserState, which reports it through onUserStateChanged on the main thread.
 * clearSubscriptions drops all streams together.
 */
package app.zensatra.userstate

import zensatra.ZensaTraService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.zensatra.userstate.UserState
import com.yy.mobile.bizmodel.login.LoginInfo
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

abstract class UserStateWatcher {
    private val tag = "UserStateWatcher"

    /**
     * Subclasses return true to have manager status checked and the manager-role stream watched.
     * With the default false, IS_MANAGER is never reported.
     */
    protected open fun isManagerRole(): Boolean {
        return false
    }

    abstract fun onUserStateChanged(userState: UserState)


    private val disposables = CompositeDisposable()

    /**
     * clear rather than dispose leaves the set usable, so subscribeToChanges can be called again
     * after clearing.
     */
    open fun clearSubscriptions() {
        disposables.clear()
    }

    /**
     * Each stream goes into disposables so clearSubscriptions drops them together. If
     * ZensaTraService is absent, nothing subscribes. Ends with refreshUserState so subclasses get
     * a state at once rather than waiting for the first emission.
     */
    protected open fun subscribeToChanges() {
        DartsApi.getDartsNullable(ZensaTraService::class.java)
                ?.watchSeatWaitListChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { waitListInfo -> onSeatWaitListChanged(waitListInfo) })
                        ?.let { disposables.add(it) }

        DartsApi.getDartsNullable(ZensaTraService::class.java)
                ?.watchSeatListInfoChange()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { seatListInfo -> onSeatListChanged(seatListInfo) })
                        ?.let { disposables.add(it) }
        // isManagerRole is read once here, so a later change in its answer neither adds nor drops
        // this stream.
        if(isManagerRole()){
            DartsApi.getDartsNullable(ZensaTraService::class.java)
                    ?.watchManagerRoleChangeChange()
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            { isManager -> onManagerRoleChanged(isManager) })
                            ?.let { disposables.add(it) }
        }


        refreshUserState()
    }


    private fun refreshUserState() {
        // If the service is missing, no state is reported at all.
        val zensaTraService = DartsApi.getDartsNullable(ZensaTraService::class.java)
                ?: return
        // Manager status wins over every other state, but only when this class and the service
        // both agree.
        val meIsManager= isManagerRole() && zensaTraService.meIsManager()
        if (meIsManager){
            val state = UserState.IS_MANAGER
            onUserStateChanged(state)
        }else{
            // Checks run in order and the first match wins. For example, a logged-in user who is
            // in the wait list but not in a seat gets IN_WAIT_LIST, and one in neither gets
            // DEF_UP_TO_SEAT.
            val state = when {
                !LoginInfo.isLogin() -> UserState.NO_LOGIN
                zensaTraService.meInSeat() -> UserState.IN_SEAT
                zensaTraService.meInSeatWaitList() -> UserState.IN_WAIT_LIST
                else -> UserState.DEF_UP_TO_SEAT
            }
            onUserStateChanged(state)
        }
    }

    /**
     * The emitted value is not used; the state is read back from the service instead.
     */
    private fun onSeatWaitListChanged(waitListInfo: Boolean) {
        Logger.debug(tag, "watchSeatWaitListChange")
        refreshUserState()
    }

    private fun onSeatListChanged(seatListInfo: ConcurrentHashMap<*, *>) {
        Logger.debug(tag, "watchSeatListChange")
        refreshUserState()
    }

    private fun onManagerRoleChanged(isManager:Boolean ){
        Logger.debug(tag, "watchManagerRoleChangeChange")
        refreshUserState()
    }

}
