// Stand-in for the host's statistics reporter: each reported event (id and its extras) is logged
// and kept, in order, under each name and form its callers use.
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.mobile.util.log.Logger
import java.util.concurrent.CopyOnWriteArrayList

object StatReporter {

    val reported: MutableList<String> = CopyOnWriteArrayList()

    @JvmStatic
    @JvmOverloads
    fun report(eventId: String, params: Map<String, String>? = null) {
        reported.add(eventId)
        Logger.info("StatReporter", "report $eventId $params")
    }

    @JvmStatic
    fun reportEvent(id: String, withChannel: Boolean, extras: Map<String, String> = emptyMap()) = report(id, extras)

    @JvmStatic
    @JvmOverloads
    fun reportEvent(id: String, params: Map<String, String>? = null) = report(id, params)

    @JvmStatic
    fun reportClick(eventId: String) = report(eventId)

    @JvmStatic
    fun report(id: String, withChannel: Boolean, params: Map<String, String>?) = report(id, params)

    @JvmStatic
    fun reportWithFlag(id: String) = report(id)

    @JvmStatic
    fun reportWithParams(id: String, withChannel: Boolean, params: Map<String, String>?) = report(id, params)
}
