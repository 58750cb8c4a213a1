// Stand-in for the host's room dispatcher: keeps the last room info (the room cache) and hands each
// answer and broadcast to the listeners. Callers reach the one instance as INSTANCE or getInstance().
// SwitchPlugin.obtainYymeta() gives the cached room's channel as slot (top) and sub slot (sub), and
// getStatus() the game vendor of the room's games (1, the host's mini-game engine). roomSubInfo is the
// cached room's game.
// status: the room's play badge (its label, colours and icon), which the host's room side sets. When
// an answer or broadcast changes the cached room's kind, RoomTagGroupTypeChangeEventArgs is told.
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import java.util.concurrent.CopyOnWriteArrayList
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.config.RoomTagGroupConfig
import kotlinx.coroutines.runBlocking

object GameCenterDispatcher {

    private val listeners = CopyOnWriteArrayList<RoomInfoListener>()

    @Volatile
    private var roomCache = RoomInfoResp()

    @JvmStatic
    fun getInstance(): GameCenterDispatcher = this

    val instance: GameCenterDispatcher
        @JvmName("instance") get() = this

    /** The room's play badge: its label, fill colours, stroke colour and icon (none given: the defaults). */
    class Status(val label: String?, val gradientColors: List<String>? = null, val solidColor: String? = null, val iconUrl: String? = null)

    @Volatile
    var status: Status? = null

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
        val old = cachedKind()
        roomCache = response
        runBlocking { listeners.forEach { it.onReceiveGameInfo(response) } }
        tellKindChange(old)
    }

    fun dispatch(broadcast: RoomInfoUpdateCast) {
        val old = cachedKind()
        roomCache = RoomInfoResp(broadcast.roomType, broadcast.roomId, broadcast.layoutConfig, broadcast.seatInfo)
        runBlocking { listeners.forEach { it.onReceiveGameInfo(broadcast) } }
        tellKindChange(old)
    }

    private fun cachedKind() = RoomTagGroupConfig.parseRoomTagGroupType(roomCache.roomType, roomCache.layoutConfig, false)

    /** The open room's kind changed from [old] (none before: a room's first answer is no change). */
    private fun tellKindChange(old: ZWRoomTagGroupType) {
        val kind = cachedKind()
        if (old != ZWRoomTagGroupType.NONE && kind != old) EventCenter.getInstance().post(RoomTagGroupTypeChangeEventArgs(kind, old))
    }
}
