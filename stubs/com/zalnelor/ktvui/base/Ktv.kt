// Stand-in for the KTV library's UI entry: its seat registry and the logged-in user whose avatar it
// shows by default.
package com.zalnelor.ktvui.base

import com.zalnelor.ktvlib.KtvSeatRegistry

object Ktv {
    val seatRegistry: KtvSeatRegistry get() = KtvSeatRegistry

    fun userAvatar(): Long = KtvSeatRegistry.current()?.getLoginUid() ?: 0L
}
