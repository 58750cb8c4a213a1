// Stand-in for the host's web JS bridge: the event channels of the host's open web pages; the page
// on top (peekEvent) gets the events the app sends (notifyEvent: an event name and its data).
package com.yy.common.javascript

import java.util.concurrent.CopyOnWriteArrayList

object JsEventHolder {

    fun interface JsEvent {
        fun notifyEvent(name: String, data: ResultData)
    }

    private val pages = CopyOnWriteArrayList<JsEvent>()

    @JvmStatic
    fun pushEvent(event: JsEvent) {
        pages.add(event)
    }

    @JvmStatic
    fun popEvent(event: JsEvent) {
        pages.remove(event)
    }

    @JvmStatic
    fun peekEvent(): JsEvent? = pages.lastOrNull()
}
