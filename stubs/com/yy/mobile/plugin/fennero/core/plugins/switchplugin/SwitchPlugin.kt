// Stand-in for the host's room switch plug-in: the room's switches by key (the host's config sets
// them; off unless set), telling RoomSwitchUpdateEvent when one changes.
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin

import com.yy.mobile.EventCenter
import java.util.concurrent.ConcurrentHashMap
import switchevent.RoomSwitchUpdateEvent

class SwitchPlugin {
    private val switches = ConcurrentHashMap<String, Boolean>()

    fun getSwitchConfig(key: String): Boolean = switches[key] ?: false

    fun setSwitchConfig(key: String, on: Boolean) {
        switches[key] = on
        EventCenter.getDefault().post(RoomSwitchUpdateEvent())
    }
}
