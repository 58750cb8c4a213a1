// Stand-in for the KTV library's UI entry: its seat registry, the logged-in user whose avatar it
// shows by default, and whether a song is being sung.
package com.zalnelor.ktvui.base

import com.zalnelor.ktvlib.KtvSeatRegistry

object Ktv {
    val seatRegistry: KtvSeatRegistry get() = KtvSeatRegistry

    fun userAvatar(): Long = KtvSeatRegistry.current()?.getLoginUid() ?: 0L

    @Volatile
    var singing = false

    fun stopSing() {
        singing = false
    }
}
