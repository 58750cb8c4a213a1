// Stand-in for the host's room dispatcher: keeps the last room info (the room cache) and hands each
// answer and broadcast to the listeners. Callers reach the one instance as INSTANCE or getInstance().
// SwitchPlugin.obtainYymeta() gives the cached room's channel as slot (top) and sub slot (sub), and
// getStatus() the game vendor of the room's games (1, the host's mini-game engine). roomSubInfo is the
// cached room's game.
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking

object GameCenterDispatcher {

    private val listeners = CopyOnWriteArrayList<RoomInfoListener>()

    @Volatile
    private var roomCache = RoomInfoResp()

    @JvmStatic
    fun getInstance(): GameCenterDispatcher = this

    fun getRoomCache(): RoomInfoResp = roomCache

    fun getDispatcher(): GameCenterDispatcher = this

    val roomSubInfo: RoomInfoResp.RoomSubInfo? get() = roomCache.roomSubInfo

    /** The room's game-centre status (its game card), as the host's room side last set it; null: none. */
    @Volatile
    var gameCenterStatus: GameCenterStatus? = null

    /** The channel of the cached room. */
    fun getTopSid(): Long = roomCache.seatInfo?.sid ?: 0L

    fun getSubSid(): Long = roomCache.seatInfo?.ssid ?: 0L

    class Yymeta(val slotMark: Long, val subSlotMark: Long)

    /** The cached room's tag group and layout, as the room's plug-in was switched for it. */
    class PluginInfo(val tagGroupId: Int, val layoutConfig: LayoutConfig?)

    object SwitchPlugin {
        fun obtainYymeta(): Yymeta = Yymeta(getTopSid(), getSubSid())

        fun getPluginInfo(): PluginInfo = PluginInfo(roomCache.layoutConfig?.tagGroupId ?: 0, roomCache.layoutConfig)

        fun getInstance(): SwitchPlugin = this

        fun getStatus(): GameCenterStatus? = GameCenterStatus(1)
    }

    fun addRoomInfoListener(listener: RoomInfoListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeRoomInfoListener(listener: RoomInfoListener) {
        listeners.remove(listener)
    }

    fun registerListener(listener: RoomInfoListener) = addRoomInfoListener(listener)

    fun unregisterListener(listener: RoomInfoListener) = removeRoomInfoListener(listener)

    fun dispatch(response: RoomInfoResp) {
        roomCache = response
        runBlocking { listeners.forEach { it.onReceiveGameInfo(response) } }
    }

    fun dispatch(broadcast: RoomInfoUpdateCast) {
        roomCache = RoomInfoResp(broadcast.roomType, broadcast.roomId, broadcast.layoutConfig, broadcast.seatInfo)
        runBlocking { listeners.forEach { it.onReceiveGameInfo(broadcast) } }
    }
}
