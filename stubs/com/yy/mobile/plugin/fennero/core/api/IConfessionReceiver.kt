// Stand-in for the host's confession receiver API: receives the room's confession broadcasts while
// started (the host shows them; nothing is sent here).
package com.yy.mobile.plugin.fennero.core.api

import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

open class IConfessionReceiver : BaseApi() {
    @Volatile
    var receiving = false
        private set

    open fun startReceive() {
        receiving = true
        Logger.info("IConfessionReceiver", "start")
    }

    open fun stopReceive() {
        receiving = false
        Logger.info("IConfessionReceiver", "stop")
    }
}
