// Stand-in for the host's room dispatcher: hands each layout change to its listeners; a listener
// added later is told the current layout at once.
package com.duowan.mobile.dispatcher.schedule

import com.duowan.mobile.dispatcher.model.LayoutConfig
import java.util.concurrent.CopyOnWriteArrayList

object GameTypeScheduler {
    private val listeners = CopyOnWriteArrayList<GameTypeListener>()
    private var current: LayoutConfig? = null

    @JvmStatic
    fun addListener(listener: GameTypeListener) {
        if (listeners.addIfAbsent(listener)) listener.onLayoutConfigChanged(current)
    }

    @JvmStatic
    fun removeListener(listener: GameTypeListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun changeLayout(layoutConfig: LayoutConfig?) {
        current = layoutConfig
        listeners.forEach { it.onLayoutConfigChanged(layoutConfig) }
    }
}
