// Stand-in for the host's store: the actions dispatched to it (such as opening the invite panel),
// logged and kept in order; the panels they open are the host's.
package com.yy.mobile

import com.yy.mobile.util.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

class StoreHub private constructor() {
    val dispatched: MutableList<Any> = CopyOnWriteArrayList()

    fun dispatch(action: Any) {
        Logger.info("StoreHub", "dispatch $action")
        dispatched.add(action)
    }

    companion object {
        private val INSTANCE = StoreHub()

        @JvmStatic
        fun getInstance(): StoreHub = INSTANCE
    }
}
