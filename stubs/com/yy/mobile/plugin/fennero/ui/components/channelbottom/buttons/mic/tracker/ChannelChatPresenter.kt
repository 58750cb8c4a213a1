// Stand-in for the host's mic button: tracks the user's speaking power in the channel (the channel
// SDK sets it with setPower) and tells its listener, from start() until onDestroy().
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateListener
import java.util.concurrent.CopyOnWriteArrayList

class ChannelChatPresenter(private val listener: PowerStateListener) {
    fun start() {
        trackers.addIfAbsent(this)
    }

    fun onDestroy() {
        trackers.remove(this)
    }

    fun hasPower(): Boolean = power

    companion object {
        private val trackers = CopyOnWriteArrayList<ChannelChatPresenter>()

        @Volatile
        private var power = true

        @JvmStatic
        fun setPower(on: Boolean) {
            power = on
            trackers.forEach { it.listener.onUpdatePowerBy(PowerStateItem(on)) }
        }
    }
}
