// Stand-in for the KTV library's protocol manager: binds the event binders the app registers.
package com.zalnelor.ktvprotocol

import com.yy.android.sniper.api.event.EventBinder
import java.util.concurrent.CopyOnWriteArrayList

object KtvProtocolManager {
    private val binders = CopyOnWriteArrayList<EventBinder>()

    fun register(binder: EventBinder) {
        binders.add(binder)
        binder.bindEvent(this)
    }
}
