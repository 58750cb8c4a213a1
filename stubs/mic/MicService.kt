// Stand-in for the host's mic service: whether the logged-in user's mic is open (the host's mic
// switch).
package mic

import com.yy.dreamer.bottomsheet.action.MicToggleAction

class MicService {
    val isOpenMic: Boolean get() = MicToggleAction.micOpen
}
