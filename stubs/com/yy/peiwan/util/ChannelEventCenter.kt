// Stand-in for the host's channel event centre: keeps the listeners that a room's configs add.
package com.yy.peiwan.util

import java.util.concurrent.CopyOnWriteArrayList

class ChannelEventCenter private constructor() {

    interface EventListener

    private val listeners = CopyOnWriteArrayList<EventListener>()

    fun addListener(listener: EventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: EventListener) {
        listeners.remove(listener)
    }

    fun getListeners(): List<EventListener> = listeners

    companion object {
        private val INSTANCE = ChannelEventCenter()

        @JvmStatic
        fun getInstance(): ChannelEventCenter = INSTANCE
    }
}
