// Stand-in for the host app's room side (its channel core, room-info service, template manager,
// UGC live-room service, chat and decoration services): the services the seat service looks up
// through Darts, CoreFactory and CoreApiManager, for one room at a time. install() registers them;
// joinChannel / leaveChannel go through the host's channel SDK (HostChannel), the room kind through
// the room cache; a join asks the room server for the room's details (title, channel name, online
// count, seat mode, play badge) and keeps its users in the host's user store.
package com.yy.mobile.roomserver

import channelcore.IChannelCore
import com.duowan.mobile.basemedia.channel.ChannelProcessor
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostRoomInfo
import roomtag.RoomTagGroupProvider
import channelevent.ChannelUtils
import com.duowan.mobile.ugcliveroom.ChannelUtils as UgcLiveRequests
import com.duowan.mobile.ugcliveroom.UgcLiveRoomService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import channelevent.ComponentStopArgs
import com.yy.dreamer.lanririo.biz.controller.ChatController
import com.garvato.core.channel.ChannelState
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.core.channel.ChannelInfo
import com.yy.core.home.bean.UserInSeatInfo
import com.yy.core.user.bean.UserDecorationInfo
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.ChatMessageEntity
import com.yy.mobile.ylink.bridge.CoreApiManager
import decoration.IUserDecorationCore
import io.reactivex.Observable
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import roomdetail.ComponentVisibilityArgs
import roominfo.RoomDetailInfo
import roominfo.RoomInfoApi
import roomdetail.RoomDetailInfoEvent
import roomstate.RoomLoadingState
import android.os.Looper
import com.google.gson.JsonParser
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.user.bean.ZyUserInfo
import com.yy.dreamer.usercard.usercard.UserModel
import userseat.IUserInSeatCore
import java.util.Collections

object HostRoom {

    /** Whether the room joined last is a video room (its layout's video flag). */
    @Volatile var video: Boolean = false

    /** The room's kind, as the room cache holds it; setting it is the server's room-info answer. */
    var roomType: ZWRoomTagGroupType
        get() = RoomTagGroupProvider().getCurrentZWRoomTagGroupType().takeIf { it != ZWRoomTagGroupType.NONE } ?: ZWRoomTagGroupType.PC_SKILL
        set(value) {
            val layout = LayoutConfig(RoomType.ROOM_ZHUIYA.value, value.tagGroupId, video)
            GameCenterDispatcher.dispatch(RoomInfoResp(layout.roomType, roomDetail?.roomId ?: 0L, layout,
                channel?.let { RoomInfoResp.SeatInfo(it.topSid, it.subSid) }))
        }
    val channel: ChannelInfo? get() = HostChannel.getCurrentChannel()
    val state: ChannelState get() = ChannelProcessor.getChannelState()
    /** The room's details, which the host's room-info service keeps. */
    var roomDetail: RoomDetailInfo?
        get() = HostRoomInfo.detail
        private set(value) { HostRoomInfo.detail = value }

    /** The local chat messages the plug-in added (ChatMessageEntity or ChannelMessage). */
    val chat: MutableList<Any> = Collections.synchronizedList(mutableListOf())

    /** Who sits where, as the plug-in last told the host. */
    @Volatile var usersInSeat: List<UserInSeatInfo> = emptyList()

    val channelCore = object : IChannelCore {
        override fun getCurrentTopSid(): Long = channel?.topSid ?: 0L
        override fun getCurrentSubSid(): Long = channel?.subSid ?: 0L
        override fun getCurrentChannelInfo(): ChannelInfo? = channel
        override fun getChannelState(): ChannelState = state
    }

    val templateManager = object : ITemplateManager {
        override fun isZensaTra(): Boolean = roomType == ZWRoomTagGroupType.PC_SKILL
        override fun isKtvRoom(): Boolean = roomType == ZWRoomTagGroupType.PC_KTV
        override fun isMiniGameRoom(): Boolean = roomType == ZWRoomTagGroupType.PC_MINI_GAME
        override fun isUGC(): Boolean = roomType == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE || server()?.ugcRoom == true
        override fun isWeldaZoRoom(): Boolean = GameCenterDispatcher.getRoomCache().layoutConfig?.video == true
        // Every room this host opens is one of the plug-in's PC rooms.
        override fun isElvoDex(): Boolean = true
        override fun isUGCGroupChat(): Boolean = isUGC() && ugcPlay() == "groupChat"
        override fun isUGCLorleNo5Seat(): Boolean = isUGC() && ugcPlay() == "lorleNo5Seat"
    }

    /** The room server that serves the room. */
    private fun server(): RoomServer? = SmartFlyper.getInstance().server as? RoomServer

    /** The UGC play of the room the server serves (the room's info from its server). */
    private fun ugcPlay(): String? = server()?.ugcPlay

    /**
     * The host's UGC live-room requests and state: the live switch is the room server's (asked each
     * time; the answer: the live state, and whether the change succeeded); a module's red dot shows
     * until it is marked read; the UGC live room is the PC_SKILL_UGC_GAME_LIVE kind.
     */
    object UgcLive : UgcLiveRequests, UgcLiveRoomService {
        private val read = HashSet<Int>()
        private fun live(params: Map<String, Any?>) = SmartFlyper.getInstance().requestJson(1, 6188, RoomServer.UGC_LIVE, params)?.let { JsonParser.parseString(it).asJsonObject }
        override fun changeUgcLiveRoomStatus(open: Boolean): Observable<Pair<Boolean, Boolean>> = Observable.fromCallable {
            live(mapOf("open" to open)).let { (it?.get("data")?.asBoolean == true) to (it?.get("result")?.asInt == 0) }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        override fun markRedDotReadReq(moduleId: Int) { read += moduleId }
        override fun findHasUnReadByModuleId(moduleId: Int): Boolean = moduleId !in read
        override fun isUgcLiveRoomOpen(): Boolean = live(emptyMap())?.get("data")?.asBoolean == true
        override fun isUgcLiveRoom(): Boolean = roomType == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE
    }

    val decorationCore = object : IUserDecorationCore {
        override fun reqBatchQueryUserDecorationListV2(uids: List<Long>, types: List<Int>): Observable<UserDecorationInfo> =
            Observable.just(UserDecorationInfo())
    }

    val userInSeatCore = object : IUserInSeatCore {
        override fun updateUserInSeat(topSid: Long, subSid: Long, users: List<UserInSeatInfo>) {
            usersInSeat = users.toList()
        }
    }

    /**
     * The host's public-chat API: keeps the messages in [chat] and appends each to the channel's
     * chat (ChatController, then the append event the chat views follow); an entity's template
     * marks ([x]) become the names of its list, in order.
     */
    class ChatApi : IChannelChatApi() {
        override fun addChannelMessage(message: ChatMessageEntity) {
            chat.add(message)
            var text = message.text ?: ""
            message.list?.forEach { text = text.replaceFirst(message.templateArg ?: "[x]", it.name ?: "") }
            addChannelMessage(ChannelMessage().also {
                it.type = message.type; it.message = text; it.uid = message.uid; it.nickname = message.nick
            })
        }

        override fun addChannelMessage(message: ChannelMessage) {
            chat.add(message)
            ChatController.append(message)
            EventCenter.getDefault().post(ChannelUtils(message))
        }
    }

    /** The host's Darts entries for the services above. */
    class HostDartsFactory : DartsFactory {
        private val map: Map<Class<*>, Darts> = mapOf(
            IChannelCore::class.java to Darts(true) { channelCore },
            RoomInfoApi::class.java to Darts(true) { HostRoomInfo },
            ITemplateManager::class.java to Darts(true) { templateManager },
            IUserDecorationCore::class.java to Darts(true) { decorationCore },
            IUserInSeatCore::class.java to Darts(true) { userInSeatCore },
            UgcLiveRequests::class.java to Darts(true) { UgcLive },
            UgcLiveRoomService::class.java to Darts(true) { UgcLive },
        )

        override fun getDartsFactoryName(): String = "host\$\$\$DartsFactory\$\$\$proxy"

        @Suppress("UNCHECKED_CAST")
        override fun getDartsMap(): Map<Class<*>, Darts> = map
    }

    /** Registers the host's services (Darts, CoreApiManager). */
    fun install() {
        DartsApi.init(arrayOf(HostDartsFactory()))
        CoreApiManager.getInstance().putApi(IChannelChatApi::class.java, ChatApi::class.java)
    }

    /**
     * Enters channel [topSid]/[subSid] of room [roomId] as the host does: the room loads while the
     * room server's details are fetched; posts the join event, the channel's name, online count and
     * speak mode, then the room-details events.
     */
    fun joinChannel(topSid: Long, subSid: Long, roomId: Long, type: ZWRoomTagGroupType = roomType, hasPwd: Boolean = false, video: Boolean = false) {
        this.video = video
        setLoading(true)
        val detail = SmartFlyper.getInstance().requestJson(1, 6188, RoomServer.ROOM_DETAIL, mapOf("roomId" to roomId))
            ?.let { JsonParser.parseString(it).asJsonObject.getAsJsonObject("data") }
        roomDetail = RoomDetailInfo(roomId, hasPwd, detail?.get("title")?.asString ?: "").also {
            it.topSid = topSid; it.subSid = subSid; it.online = detail?.get("online")?.asInt ?: 0
        }
        detail?.let { HostChannel.setChannelName(topSid, it.get("channelName").asString) }
        GameCenterDispatcher.status = detail?.get("label")?.asString?.takeIf { it.isNotEmpty() }?.let { GameCenterDispatcher.Status(it) }
        detail?.getAsJsonArray("users")?.map { it.asJsonObject }?.forEach {
            UserModel.users[it.get("uid").asLong] = ZyUserInfo(it.get("uid").asLong, it.get("flavorNick").asString, 0L)
        }
        ChatController.clear()
        HostChannel.join(topSid, subSid)
        roomType = type
        detail?.let {
            HostChannel.setSpeakModal(RoomServer.speakModal(it.get("seatMode").asInt))
            HostChannel.setOnlineCount(subSid, it.get("online").asInt)
        }
        EventCenter.getDefault().post(ComponentVisibilityArgs(roomDetail))
        EventCenter.getDefault().post(RoomDetailInfoEvent(topSid, subSid))
        setLoading(false)
    }

    private fun setLoading(loading: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) RoomLoadingState.loading.value = loading else RoomLoadingState.loading.postValue(loading)
    }

    /** Enters the room that [server] serves (its channel, room number and seeded type). */
    fun enter(server: RoomServer) {
        val type = server.roomType?.let { name -> ZWRoomTagGroupType.values().firstOrNull { it.name == name } } ?: roomType
        joinChannel(server.topSid, server.subSid, server.roomId, type, server.roomPassword().isNotEmpty(), server.video)
    }

    /** Changes to another sub-channel of the same top channel. */
    fun changeSubChannel(subSid: Long) {
        val old = channel ?: return
        EventCenter.getDefault().post(ComponentStopArgs(old))
        HostChannel.join(old.topSid, subSid)
    }

    fun leaveChannel() {
        if (channel == null) return
        HostChannel.leaveChannel()
        roomDetail = null
    }
}
