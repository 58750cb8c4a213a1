// Stand-in for the host's room state: whether the room screen is ready (false while it loads).
package roomstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object RoomStateHolder {
    val ready = MutableLiveData<Boolean>()

    fun readyLiveData(): LiveData<Boolean> = ready
}
