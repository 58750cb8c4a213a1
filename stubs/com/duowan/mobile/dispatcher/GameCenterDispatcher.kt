// Stand-in for the host's room dispatcher: keeps the last room info (the room cache) and hands each
// answer and broadcast to the listeners.
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking

object GameCenterDispatcher {

    private val listeners = CopyOnWriteArrayList<RoomInfoListener>()

    @Volatile
    private var roomCache = RoomInfoResp()

    fun getRoomCache(): RoomInfoResp = roomCache

    fun addRoomInfoListener(listener: RoomInfoListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeRoomInfoListener(listener: RoomInfoListener) {
        listeners.remove(listener)
    }

    fun dispatch(response: RoomInfoResp) {
        roomCache = response
        runBlocking { listeners.forEach { it.onReceiveGameInfo(response) } }
    }

    fun dispatch(broadcast: RoomInfoUpdateCast) {
        roomCache = RoomInfoResp(broadcast.roomType, broadcast.roomId, broadcast.layoutConfig, broadcast.seatInfo)
        runBlocking { listeners.forEach { it.onReceiveGameInfo(broadcast) } }
    }
}
