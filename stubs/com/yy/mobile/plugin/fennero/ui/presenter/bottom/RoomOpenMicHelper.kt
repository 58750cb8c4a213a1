// Stand-in for the host's mic helper: opens the user's mic (the host's media SDK publishes).
package com.yy.mobile.plugin.fennero.ui.presenter.bottom

import com.yy.mobile.util.log.Logger

class RoomOpenMicHelper {
    fun openMic() {
        opened++
        Logger.info("RoomOpenMicHelper", "openMic")
    }

    companion object {
        @Volatile
        var opened = 0
    }
}
