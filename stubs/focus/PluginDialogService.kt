// Stand-in for the host's follow service (a misfit name): the logged-in user's follow status of a
// user (1 followed, 0 not) and following a user, kept in memory. Also imported as
// focusdialog.PluginDialogService.
package focus

import com.yy.core.focus.bean.FocusStatusEntity
import focusstatus.FocusStatusCodes
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

class PluginDialogService {
    private val followed = ConcurrentHashMap.newKeySet<Long>()

    fun getFocusStatus(uid: Long): Observable<FocusStatusEntity> = Observable.fromCallable {
        FocusStatusEntity(FocusStatusEntity.Data(if (uid in followed) FOLLOWING else FocusStatusCodes.Status.getNotFocused()))
    }

    fun focusUser(uid: Long): Observable<FocusStatusEntity> = Observable.fromCallable {
        followed.add(uid)
        FocusStatusEntity(FocusStatusEntity.Data(FOLLOWING))
    }

    private companion object {
        const val FOLLOWING = 1
    }
}
