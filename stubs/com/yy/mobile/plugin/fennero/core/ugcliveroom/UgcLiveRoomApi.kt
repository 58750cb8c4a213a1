// Stand-in for the host's UGC live-room API: whether the room shows its seats' custom names (the
// host's switch; on unless the host turns it off).
package com.yy.mobile.plugin.fennero.core.ugcliveroom

class UgcLiveRoomApi {
    @Volatile
    var seatNameSwitchOpen = true

    fun isSeatNameSwitchOpen(): Boolean = seatNameSwitchOpen
}
