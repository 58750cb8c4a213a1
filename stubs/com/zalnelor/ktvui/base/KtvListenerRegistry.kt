// Stand-in for the KTV library's seat listener: what the library tells the seat components that
// registered with KtvSeatRegistry, and what they tell it. Each call does nothing unless overridden.
package com.zalnelor.ktvui.base

import com.zalnelor.ktvprotocol.bean.OrderedSongInfo

interface KtvListenerRegistry {
    fun onMicOpenChanged(open: Boolean) {}
    fun onThunderReady() {}
    fun onAudioResReady() {}
    fun onEntConnected() {}
    fun onPhoneCallStateChanged(state: Int) {}
    fun onSingerUidsChanged(singerUids: MutableList<Long>) {}
    fun onSeatUidsChanged(seatUids: HashMap<Int, Long>) {}
    fun onSeatUidsUpdated(seatUids: MutableList<Long>) {}
    fun onSeatIndexesUpdated(seatIndexes: HashMap<Int, Long>) {}
    fun onJoinChannel(topSid: Long, subSid: Long) {}
    fun onLeaveChannel() {}
    fun onOrderSong(songId: Int) {}
    fun onOrderedSongInfoListChange(orderedSongList: MutableList<OrderedSongInfo>) {}
}
