// Stand-in for the host's room state: whether the room is loading (true from the join until the
// room's details have arrived), which the host's room side sets.
package roomstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object RoomLoadingState {
    val loading = MutableLiveData<Boolean>()

    fun loadingLiveData(): LiveData<Boolean> = loading
}
