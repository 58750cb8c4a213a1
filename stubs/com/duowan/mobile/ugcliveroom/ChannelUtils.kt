// Stand-in for the host's UGC live-room requests (a misfit name): open or close the room's live (the
// answer: the room's live state, and whether the request succeeded) and mark a red dot read. The host's
// room side (HostRoom.UgcLive) sends them to the room server.
package com.duowan.mobile.ugcliveroom

import io.reactivex.Observable

interface ChannelUtils {
    fun changeUgcLiveRoomStatus(open: Boolean): Observable<Pair<Boolean, Boolean>>

    fun markRedDotReadReq(moduleId: Int)
}
