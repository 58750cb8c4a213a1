/*
 * Keeps one process-wide cache of the current room's owner and manager list, keyed by uid, plus a
 * flag for whether the signed-in user is a manager. Two sources fill the cache: a server broadcast
 * subscribed in the init block, and queryRoomOwAndManagerList, which runs a coroutine request.
 * Each source replaces the whole map, recomputes the user's role, posts a
 * SkillRoomOwManagerListEvent with the in-room uids and marks the list loaded. List queries run
 * only between joinChannel and leaveChannel. leaveChannel cancels pending coroutines and wipes the
 * state, and role changes reach callers through a relay.
 */
package com.yy.dreamer.zensatra.core.roomadmin

import roominfo.RoomInfoApi
import managerevent.SkillRoomOwManagerListEvent
import channelcore.IChannelCore as ChannelLeaveApi
import com.jakewharton.rxrelay2.PublishRelay
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpManager
import com.yy.core.yyp.smart.SmartCallback
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.dreamer.zensatra.entity.RoomUserManagerInfo
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.utils.ChannelUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import config.VoiceLiveConfigProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import coroutineutil.suspendCall
import zensatra.api.ZensaTraService

/**
 * A single instance per process, so the map and flags below are shared by every caller until
 * leaveChannel or a fresh load replaces them.
 */
object ZensaTraManagerCore {

    /**
     * Gate for queryRoomOwAndManagerList: set by joinChannel and cleared by leaveChannel.
     * compareAndSet turns a repeated join or leave into a no-op.
     */
    private val joined = AtomicBoolean(false)

    // 有没有拉取列表，拉取的话会存进 roomUserManagerMap 中
    private val managerListLoaded = AtomicBoolean(false)
    /**
     * Written only through setManagerRole, so every change also reaches the relay. It comes from
     * list membership or from the meIsManager server answer, whichever arrived last.
     */
    private var meIsManager = false
    /**
     * Replaced rather than reused after cancel, since a cancelled scope cannot launch new
     * coroutines.
     */
    private var scope = MainScope()
    /**
     * A hot relay with no replay: subscribers see only values emitted after they subscribe, and
     * the same value can be emitted again.
     */
    private val managerRoleChangeRelay = PublishRelay.create<Boolean>()
    /**
     * LinkedHashMap keeps arrival order, so uids come back in server order. A duplicate uid keeps
     * its first position but takes the later entry.
     */
    private val roomUserManagerMap:LinkedHashMap<Long, RoomUserManagerInfo> = linkedMapOf()
    init {
        // Registers once, when the object is first used, for pushes of the full list as a JSON
        // array. Each push replaces the map rather than merging, and it is applied whether or not
        // the channel is joined.
        SmartFlyper.Factory.getInstance().create(IZensaTraService::class.java)?.roomManagerChangeBroadcast(object : SmartCallback<String?>() {
            override fun onNext(s: String?) {
                Logger.info("ZensaTraManagerCore", "roomManagerChangeBroadcast = $s")
                try {
                    // Parsing happens before the map is cleared, so a malformed payload goes to
                    // the catch and leaves the previous list and loaded flag as they were.
                    val changeMap = JsonParser.parseJsonList(s,
                        RoomUserManagerInfo::class.java)
                    roomUserManagerMap.clear()
                    // The flag stays false while the map is rebuilt and is set again only after
                    // the event is posted. If anything after the clear throws, it stays false.
                    managerListLoaded.set(false)
                    changeMap.forEach{
                        Logger.debug("ZensaTraManagerCore", "roomManagerChangeBroadcast forEach uid=${it.uid}, type=${it.type}, inRoom=${it.inRoom}")
                        roomUserManagerMap[it.uid] = it
                    }
                    // The owner's entry is in the same list, so by this membership test an owner
                    // also counts as a manager.
                    setManagerRole(roomUserManagerMap.containsKey(LoginHelper.currentUid()))

                    Logger.debug("ZensaTraManagerCore", "post ZensaTraOwAndManagerListEvent")
                    EventBus.getDefault().post(SkillRoomOwManagerListEvent(getRoomOwAndManagerList()))
                    managerListLoaded.set(true)
                } catch (e: Exception) {
                    Logger.error("ZensaTraManagerCore", "roomManagerChangeBroadcast parser onError", e)
                }
            }
        })
    }
    private fun setManagerRole(isManager: Boolean) {
        meIsManager = isManager
        Logger.info("ZensaTraManagerCore", "managerRoleChange：$isManager")
        managerRoleChangeRelay.accept(isManager)
    }

    /**
     * Runs after each non-empty list load. It continues only if isObbeViaLockEnable is explicitly
     * false or market audit is on. Then the user must be the owner (type 2), the cached room must
     * have a password, and the template must be UGC. A missing config, room info or template
     * service ends the check.
     */
    private fun checkUnlockObbeVia() {
        val voiceLiveConfigProvider =
            DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)
        val needUnlockObbeVia =
            voiceLiveConfigProvider?.zwAuditConfig?.isObbeViaLockEnable == false
        if(!needUnlockObbeVia) {
            val switchMarketAudit =
                DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)?.marketAuditConfig?.isMarketAudit
                    ?: false
            if (!switchMarketAudit) {
                return
            }
        }

        // Despite the name, this is the signed-in user's uid, checked against the map that was
        // just loaded.
        val roomOwUid = LoginHelper.currentUid()
        val isMeRoomOw = (getManagerType(roomOwUid) == 2)
        if (!isMeRoomOw) {
            return
        }

        val roomInfo = DartsApi.getDartsNullable(RoomInfoApi::class.java)?.getCachedRoomDetailInfo()
        // A false or unknown hasPwd stops here, since only a password-protected room is changed.
        if (roomInfo?.hasPwd != true){
            return
        }

        val isObbeVia = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC?:false
        if (!isObbeVia){
            return
        }
        Logger.info("ZensaTraManagerCore", "unlockObbeVia")

        val message = ChannelMessage()
        message.message = "房间隐私功能维护中，已恢复房间至默认状态"
        message.type = 102
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)?.addChannelMessage(message)
        //发起请求，设置密码为空
        val roomId = DartsApi.getDartsNullable(RoomInfoApi::class.java)?.roomId?:0L
        // The call runs on the io scheduler, and its result or error is only logged on the main
        // thread, so no local state depends on it.
        val ret = HttpManager.getInstance()
            .createService(ChannelUtils.serviceUrl(), ZensaTraService::class.java)
            .setRoomLock(roomId, "")
        ret.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    Logger.info("ZensaTraManagerCore","onRoomDetailInfoEvent autoUnLock[roomId:"+ roomId +"] result:" + it.result + " msg:" + it.msg)

            }, {
                    Logger.error("ZensaTraManagerCore", "onRoomDetailInfoEvent autoUnLock[roomId:$roomId] onError", it)
            }
            )
    }


    /**
     * Returned as a plain Observable so callers can subscribe but cannot emit.
     */
    fun managerRoleChange(): Observable<Boolean> {
        return managerRoleChangeRelay
    }

    /**
     * Builds a new list on each call from a snapshot of the map values, keeping only entries
     * flagged inRoom. For entries A (in room), B (not), C (in room) it returns [A, C]. An empty
     * map gives an empty list.
     */
    fun getRoomOwAndManagerList(): MutableList<Long> {
        val rst = mutableListOf<Long>()
        val roomUser = mutableListOf<RoomUserManagerInfo>()
        roomUser.addAll(roomUserManagerMap.values)

        if (roomUser.isNotEmpty()) {
            roomUser.forEach {
                if (it.inRoom) {
                    rst.add(it.uid)
                } else {
                    Logger.debug("ZensaTraManagerCore", "getRoomOwAndManagerList not in room uid=${it.uid}")
                }
            }
        }
        Logger.info("ZensaTraManagerCore", "getRoomOwAndManagerList = $rst")
        return rst
    }

    /**
     * 获取指定uid 用户的职务类型
     * @return 不在列表中返回 0，房主为 2
     */
    fun getManagerType(uid: Long): Int {

        // A uid absent from the map gives 0, the same as a non-manager.
        return if (roomUserManagerMap.containsKey(uid)) {
            roomUserManagerMap[uid]?.type ?: 0
        } else {
            0
        }
    }

    /**
     * 判断操作者是否有足够权限操作指定的uid用户
     */
    fun hasManagerPower(uid: Long): Boolean {
        // Holds whether the signed-in user is not a manager; if so, every target is refused.
        val targetNotManager = !meIsManager
        if (targetNotManager) {
            Logger.info("ZensaTraManagerCore", "hasManagerPower uid = $uid, false me is not manager")
            return false
        } else if (roomUserManagerMap.containsKey(uid)) {
            // Uses a strict comparison of type numbers. For example, my type 2 against target 1
            // gives true, while 1 against 1 gives false. If the signed-in user is missing from the
            // map, myType is 0, which loses to any listed target even when the server said they
            // are a manager.
            val targetType = roomUserManagerMap[uid]?.type ?: 0
            val myType = roomUserManagerMap[LoginHelper.currentUid()]?.type ?: 0
            Logger.info("ZensaTraManagerCore", "hasManagerPower uid = $uid, targetType = $targetType, myType = $myType")
            if (myType > targetType) {
                return true
            } else {
                return false
            }
        } else {
            // A target outside the list is treated as an ordinary user, and any manager may act on
            // them.
            Logger.info("ZensaTraManagerCore", "hasManagerPower uid = $uid, true targetUser is not manager")
            return true
        }
    }

    /**
     * 房管列表已加载
     */
    fun isManagerListLoaded(): Boolean {
        // True after a broadcast, a non-empty query or an empty query response. False after
        // leaveChannel and while a broadcast or query is rebuilding the map.
        return managerListLoaded.get()
    }

    /**
     * Marks the channel as joined
     */
    fun joinChannel() {
        // Only the false-to-true change logs. Neither the scope nor the map is touched here, so a
        // second call does nothing.
        if (joined.compareAndSet(false, true)) {
            Logger.info("ZensaTraManagerCore", "joinChannel called")
        }
    }

    /**
     * Cancels pending requests and resets the manager state
     */
    fun leaveChannel() {
        // Does nothing unless joined. Cancelling the scope stops any in-flight list or role
        // coroutine from writing after the room is left. setManagerRole(false) then tells
        // observers the role is gone.
        if (joined.compareAndSet(true, false)) {
            Logger.info("ZensaTraManagerCore", "leaveChannel called")
            scope.cancel()
            scope = MainScope()
            roomUserManagerMap.clear()
            setManagerRole(false)
            managerListLoaded.set(false)
        }
    }

    /**
     * return whether me is manager
     */
    fun isMeManager(): Boolean {
        return meIsManager
    }

    /**
     * return whether me is roomOwner
     */
    fun isMeRoomOwner(): Boolean {
        return getManagerType(LoginHelper.currentUid()) == 2
    }

    /**
     * Queries the list when room info is cached, otherwise posts ZensaTraOwAndManagerListEvent
     */
    fun postRoomOwAndManagerListEvent() {
        // With no cached room info, it re-posts whatever the map holds after 150 ms instead of
        // querying. Otherwise it queries by the cached room id.
        val roomInfo = DartsApi.getDartsNullable(RoomInfoApi::class.java).getCachedRoomDetailInfo()
        if (roomInfo == null) {
            Logger.debug("ZensaTraManagerCore", "post ZensaTraOwAndManagerListEvent")
            EventBus.getDefault().postDelayed(SkillRoomOwManagerListEvent(getRoomOwAndManagerList()),150L)
        } else {
            queryRoomOwAndManagerList(roomInfo.roomId)
        }
    }

    fun queryRoomOwAndManagerList(roomId: Long) {
        // A call before joinChannel is dropped with no event, so listeners get nothing until a
        // later call.
        if (!joined.get()) {
            Logger.warn("ZensaTraManagerCore", "queryRoomOwAndManagerList ignore, not joinChannel")
            return
        }

        Logger.info("ZensaTraManagerCore", "queryRoomOwAndManagerList roomId = $roomId")
        // A zero or negative id skips the network and posts the current map after 150 ms.
        if(roomId > 0){
            scope.launch {
                val rsp = suspendCall {
                    Logger.info("ZensaTraManagerCore", "queryRoomOwAndManagerList called")
                    SmartFlyper.Factory.getInstance().create(IZensaTraService::class.java)
                        ?.queryRoomOwAndManagerList(roomId)
                }
                Logger.debug("ZensaTraManagerCore", "queryRoomOwAndManagerList rsp = $rsp")
                // Checked after the suspension, so a response arriving after leaveChannel
                // cancelled the scope is discarded.
                if (isActive) {
                    try {
                        // An empty or null data list does not clear the map. The previous entries
                        // are re-posted after 150 ms, and the list still counts as loaded.
                        if (rsp?.data.isNullOrEmpty()) {
                            Logger.debug("ZensaTraManagerCore", "post ZensaTraOwAndManagerListEvent")
                            EventBus.getDefault().postDelayed(SkillRoomOwManagerListEvent(getRoomOwAndManagerList()),150L)
                            managerListLoaded.set(true)
                        } else {
                            // A non-empty result replaces the map the same way the broadcast does.
                            managerListLoaded.set(false)
                            roomUserManagerMap.clear()
                            rsp?.data?.forEach{
                                Logger.debug("ZensaTraManagerCore", "queryRoomOwAndManagerList forEach uid=${it.uid}, type=${it.type}, inRoom=${it.inRoom}")
                                roomUserManagerMap[it.uid] = it
                            }
                            setManagerRole(roomUserManagerMap.containsKey(LoginHelper.currentUid()))

                            Logger.debug("ZensaTraManagerCore", "post ZensaTraOwAndManagerListEvent")
                            EventBus.getDefault().post(SkillRoomOwManagerListEvent(getRoomOwAndManagerList()))
                            managerListLoaded.set(true)
                            // Called last so getManagerType reads the newly loaded map when
                            // deciding ownership.
                            checkUnlockObbeVia()
                        }
                    } catch (exception: Exception) {
                        Logger.error("ZensaTraManagerCore", "queryRoomOwAndManagerList parse rspStr onError", exception)
                    }
                }
            }
        }else {
            Logger.debug("ZensaTraManagerCore", "post ZensaTraOwAndManagerListEvent")
            EventBus.getDefault().postDelayed(SkillRoomOwManagerListEvent(getRoomOwAndManagerList()),150L)
        }
    }

    /**
     * Asks the server directly about the signed-in user, using the current channel's top and sub
     * ids. Returns without a request when there is no current channel.
     */
    fun requestMeIsManager() {
        val channelInfo =
            DartsApi.getDartsNullable(ChannelLeaveApi::class.java)?.currentChannelInfo
                ?: return

        scope.launch {
            val rsp = suspendCall {
                Logger.info("ZensaTraManagerCore", "requestMeIsManager ${channelInfo.subSid}")
                SmartFlyper.Factory.getInstance().create(IZensaTraService::class.java)
                    ?.meIsManager(channelInfo.topSid, channelInfo.subSid)
            }
            if (isActive) {
                // Only a successful reply changes the role. A null or failed reply keeps the
                // previous value and emits nothing.
                if (rsp != null && rsp.isSuccess) {
                    Logger.info("ZensaTraManagerCore", "requestMeIsManager meIsManager：${rsp.data}")
                    setManagerRole(rsp.data)
                } //不做容错处理
            }
        }
    }

    // ---- the names the seat service and the user card call ----

    /** Role type of [uid] in the list: 2 owner, 1 manager, 0 none. */
    fun getUserManagerType(uid: Long): Int = getManagerType(uid)

    /** The same as [getUserManagerType] (the user card's badge). */
    fun getRoleType(uid: Long): Int = getManagerType(uid)

    fun meIsRoomOw(): Boolean = isMeRoomOwner()

    fun meIsManager(): Boolean = isMeManager()

    /** Whether [uid] is in the owner and manager list (owner included). */
    fun userIsManager(uid: Long): Boolean = containsUid(uid)

    /** The same as [userIsManager] (the user card's manager item). */
    fun isManager(uid: Long): Boolean = containsUid(uid)

    fun watchManagerRoleChange(): Observable<Boolean> = managerRoleChange()

    /** Resets the manager state when the channel is left. */
    fun clear() = leaveChannel()

    /** On joining a channel: marks it joined, so list queries run, and queries the list. */
    fun queryOwAndManagerList() {
        // joinChannel must come first, because the query it leads to is ignored while not joined.
        joinChannel()
        postRoomOwAndManagerListEvent()
    }

    fun queryCurrentRoomOwAndManagerList() = postRoomOwAndManagerListEvent()

    /** Queries the owner and manager list of room [roomId]. */
    fun queryUserManagerInfo(roomId: Long) = queryRoomOwAndManagerList(roomId)

    /** Asks the server whether this user manages the current channel (ZY flavour). */
    fun requestManagerList() = requestMeIsManager()

    /**
     * Includes the owner and ignores inRoom, unlike getRoomOwAndManagerList.
     */
    fun containsUid(uid: Long): Boolean = roomUserManagerMap.containsKey(uid)

    /** The card's set/remove-manager control is open to the room owner only (who appoints managers). */
    fun yoZensaTraControlOpen(): Boolean = isMeRoomOwner()

    /** Whether the owner and manager list is in (the room's guide waits for it). */
    fun requestOwManagerList(): Boolean = isManagerListLoaded()

    /** The room owner's guide is for the room owner. */
    fun isOwGuideEnabled(): Boolean = isMeRoomOwner()

}
