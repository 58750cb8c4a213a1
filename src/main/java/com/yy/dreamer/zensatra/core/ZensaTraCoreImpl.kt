/*
 * Keeps the client-side seat state of skill, mini-game and KTV rooms and turns server pushes and
 * request replies into that state. Broadcast observers registered in init, and coroutine requests
 * launched on channel events, feed handleSeatInfo and handleSeatWaitList on the main thread. Those
 * handlers rewrite the seat map, lock and boss lists, seat mode and wait list, then publish
 * changes through the relays. Seat actions such as up, down, lock, invite and video mode go out
 * either as coroutine calls through SmartFlyper or as Rx HTTP calls kept in disposables, and their
 * replies become toasts. Channel events need their order: joining triggers the first fetch, and
 * leaveChannel or a sub-channel change cancels the scope and clears the caches before the next
 * room's data arrives.
 */
package com.yy.dreamer.zensatra.core

import roomdetail.ComponentVisibilityArgs
import roominfo.RoomInfoApi as IRoomInfoCore
import zensatra.RoomRankingApi
import zensatra.ZensaTraService
import seatevent.UpSeatSuccessEvent
import managerevent.SkillRoomOwManagerListEvent
import joinchannel.JoinChannelEvent as ComponentStartArgs
import channelevent.ComponentStopArgs
import channelevent.PluginDialogService
import channelcore.IChannelCore
import entclient.SvcConnectChangeEvent
import leavechannel.LeaveChannelEvent
import decoration.IUserDecorationCore
import app.model.resource.FlowButtonEvent
import skillevent.UserUpSeatEvent
import model.SongIdHolder
import seatcontrol.SkillSeatControl
import zensatra.api.ZensaTraService as ZensaTraServiceApi
import userseat.IUserInSeatCore
import coroutine.safeRequest
import corefactory.CoreFactory
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.solvario.gifttab.confessiontab.GiftConfessionDialogFragment
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.jakewharton.rxrelay2.PublishRelay
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpManager
import com.yy.common.util.AppContextHolder
import com.yy.core.base.ProfileService
import com.garvato.core.channel.ChannelState
import com.yy.core.home.bean.UserInSeatInfo
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.user.bean.UserDecorationInfo
import com.yy.core.yyp.base.IEntClient
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserver
import com.yy.dreamer.baseroom.common.centercontrol.base.CenterControlRegistry
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.waitlist.SkillWaitListComponent
import com.yy.dreamer.zensatra.core.entity.MessageBroadCastEntity
import com.yy.dreamer.zensatra.core.entity.PacketGiftInfo
import com.yy.dreamer.zensatra.core.entity.RedPackageBroadcastInfo
import com.yy.dreamer.zensatra.core.entity.RedPackageBroadcastInfoRsp
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.dreamer.zensatra.core.roomadmin.ZensaTraManagerCore
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.MaskTypeHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.TemplateManagerHelper
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.UserContractEntity
import com.yy.mobile.plugin.fennero.core.entity.ChatMessageEntity
import com.yy.mobile.plugin.fennero.core.entity.ChatMessageEntity.SeatServiceCompanion
import com.yy.mobile.plugin.fennero.core.room.ChannelSidHolder
import com.yy.mobile.plugin.fennero.core.room.ZensaTraCore
import com.yy.mobile.plugin.fennero.core.room.RoomInfoApi
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatWrapper
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SkillSeatInfoEntity
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import com.yy.mobile.plugin.fennero.core.utils.ChannelCoreHelper
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ComponentDialogUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.CoreRegistry
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 技能房座位相关核心逻辑
 */
class ZensaTraCoreImpl : ProfileService(), ZensaTraService, ZensaTraCore, EventCompat {

    /**
     * Set from seat index 0 of every seat list, even when that entry is null; meIsCompere and
     * getCompereUid read it, and leaveChannel resets it to null.
     */
    private var compereUser: SeatUser? = null
    /**
     * Holds the data of the last ranking reply whether or not that reply succeeded; leaveChannel
     * clears it.
     */
    private var cacheRoomRankData: RoomRankingInfo.Data? = null
    /**
     * Set by handleSeatInfo and reset only in onLeaveChannel; while it is true,
     * handlePreloadSeatInfo ignores preloaded data so a preload cannot overwrite a full snapshot.
     */
    private var seatInfoLoaded = false // 座位信息是否已加载
    /**
     * True after onJoinSameChannel and false after onLeaveChannel; while true,
     * onZensaTraOwAndManagerListEvent skips the automatic up-seat of a UGC room owner.
     */
    private var joinSameChannel = false
    /**
     * Created lazily in onEventBind, so repeated binds reuse one proxy.
     */
    private var eventBinder: EventBinder? = null // 注册的事件信息
    /**
     * leaveChannel cancels this scope and puts a fresh MainScope here, because launching in a
     * cancelled scope gives a job that is cancelled at once; requests launched here therefore end
     * with the channel they were made for.
     */
    private var scope: CoroutineScope = MainScope()
    /**
     * Holds the Rx HTTP calls; leaveChannel clears it, which disposes pending calls so their
     * replies no longer reach toasts or caches after leaving.
     */
    private val disposables = CompositeDisposable()

    /**
     * Either SEAT_MODE_FREE or SEAT_MODE_ORDER as the server sends it; it is changed only through
     * setSeatMode, so seatModeChangeRelay sees every new value.
     */
    private var seatMode = SEAT_MODE_FREE
    private var seatValueType: SeatValueType = SeatValueType.CHARM
    /**
     * Keyed by buildHeartWallKey, e.g. "100-200" for top channel 100 and sub channel 200; a
     * concurrent map because broadcast callbacks write while queryHeartWallData and
     * getHeartWallRspByCache read.
     */
    private var heartWallRspCache: MutableMap<String, HeartWallRsp> = ConcurrentHashMap()
    /**
     * Seat index (0-based; index 0 is the compere seat) mapped to its user, where the index is the
     * position in the server's users list. Empty seats have no key, so size counts occupied seats
     * only.
     */
    private val cacheSeatListInfo = ConcurrentHashMap<Int, SeatUser>()
    /**
     * Replaced as a whole by handleSeatWaitList; being copy-on-write, a caller iterating the list
     * from getCacheWaitUserList keeps a stable snapshot during that replacement.
     */
    private val cacheWaitUserList: MutableList<WaitListEntity.User> = CopyOnWriteArrayList()

    // 座位锁定状态，值为 1 表示已锁定
    private val seatLockList: MutableList<Int> = CopyOnWriteArrayList()

    // 存储座位上坐标信息
    private val allSeatPosition = ConcurrentHashMap<Int, SeatPosition>()

    /**
     * Total seats including index 0; handleSeatInfo takes it from the settings with 9 as the
     * fallback, and leaveChannel restores 9. The seat-count checks below subtract one from it.
     */
    private var roomSeatCount = 9

    // Boss麦位
    private val bossSeatList = CopyOnWriteArrayList<Int>()

    /**
     * These are PublishRelays, which never replay: a subscriber only gets changes made after it
     * subscribes and must call the getters for the current value.
     */
    private val seatModeChangeRelay = PublishRelay.create<Int>()
    private val seatValueTypeChangeRelay = PublishRelay.create<SeatValueType>()
    /**
     * Emits the live cacheSeatListInfo instance rather than a copy, so a subscriber holding it
     * also sees later changes.
     */
    private val seatListInfoChangeRelay = PublishRelay.create<ConcurrentHashMap<Int, SeatUser>>()
    private val seatWaitListChangeRelay = PublishRelay.create<Boolean>()
    /**
     * Checked after every seat snapshot and wait-list update, stopped in leaveChannel, and told
     * about dialog clicks through onLowLiveDialogClick.
     */
    private val lowLiveHelper: SkillSeatHeartBeatReporter = SkillSeatHeartBeatReporter()

    /**
     * Runs once per instance and before any channel is joined: it registers the core, binds
     * channel events, maps the three room tag groups to SkillSeatControl and subscribes to each
     * server broadcast.
     */
    init {
        CoreRegistry.register(this)
        onEventBind()
        CenterControlRegistry.registerSeatControl(ZWRoomTagGroupType.PC_SKILL, SkillSeatControl::class.java)
        CenterControlRegistry.registerSeatControl(ZWRoomTagGroupType.PC_MINI_GAME, SkillSeatControl::class.java)
        CenterControlRegistry.registerSeatControl(ZWRoomTagGroupType.PC_KTV, SkillSeatControl::class.java)

        // The wait-list and seat handlers are posted to the main thread, so their cache writes and
        // relay emissions happen there whatever thread the broadcast arrives on.
        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.waitListBroadCast(object : SmartObserver<String>() {
                    override fun onNext(it: String) {
                        try {
                            Logger.info(TAG, "waitListBroadCast->$it")
                            // A reply that fails to parse or whose isSuccess is false is only
                            // logged and leaves the cached wait list as it was; a successful reply
                            // with null data clears it.
                            val waitListEntity: WaitListEntity? = JsonParser.parseJsonObject(it, WaitListEntity::class.java)
                            if (waitListEntity != null && waitListEntity.isSuccess()) {
                                YYTaskExecutor.postToMainThread(Runnable {
                                    handleSeatWaitList(waitListEntity.data ?: emptyList())
                                })
                            } else {
                                Logger.warn(TAG, "waitListBroadCast fail!! ${waitListEntity?.msg}")
                            }
                        } catch (e: Exception) {
                            Logger.error(TAG, "waitListBroadCast error!!!", e)
                        }
                    }
                })

        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.seatInfoBroadCast(object : SmartObserver<SkillSeatInfoEntity>() {
                    override fun onNext(it: SkillSeatInfoEntity) {
                        try {
                            // Only a result of 0 with data is applied; any other reply keeps the
                            // current seats.
                            if (it.result == 0 && it.getData() != null) {
                                Logger.info(TAG, "seatInfoBroadCast arrival")
                                YYTaskExecutor.postToMainThread(Runnable {
                                    handleSeatInfo(it.getData())
                                })
                            } else {
                                Logger.warn(TAG, "seatInfoBroadCast fail!! ${it.msg}")
                            }
                        } catch (e: Exception) {
                            Logger.error(TAG, "seatInfoBroadCast error!!!", e)
                        }
                    }
                })

        // 系统公告监听
        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.messageBroadCast(object : SmartObserver<String>() {
                    override fun onNext(it: String) {
                        try {
                            val rspMsg: MessageBroadCastEntity? = JsonParser.parseJsonObject(it, MessageBroadCastEntity::class.java)
                            // The message is shown only when one of these room checks on
                            // ITemplateManager is true; in other rooms it is dropped after
                            // logging.
                            val needHandle = (CoreFactory.getCore(ITemplateManager::class.java) as ITemplateManager).isZensaTra() ||
                                    (CoreFactory.getCore(ITemplateManager::class.java) as ITemplateManager).isKtvRoom() ||
                                    (CoreFactory.getCore(ITemplateManager::class.java) as ITemplateManager).isMiniGameRoom() ||
                                    (CoreFactory.getCore(ITemplateManager::class.java) as ITemplateManager).isKtvRoom()
                            Logger.info(TAG, "messageBroadCast arrival: $it ， need handle:$needHandle")
                            if (needHandle) {
                                // If parsing gives null, this throws and the catch below logs the
                                // error.
                                handleAppMessage(rspMsg!!)
                            }
                        } catch (e: Exception) {
                            Logger.error(TAG, "messageBroadCast error!!!", e)
                        }
                    }
                })

        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.userTipsBroadCast(MessageBroadcastSubscriber())

        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.heartBroadcast(object : SmartObserver<HeartWallRsp?>() {
                    override fun onNext(rsp: HeartWallRsp?) {
                        try {
                            Logger.debug(TAG, "heartBroadcast rsp=$rsp")
                            // The reply is cached under the channel the user is in when it
                            // arrives, not under one named in the reply, and is then posted on
                            // RxBus for the heart wall views.
                            rsp?.let {
                                heartWallRspCache[
                                    buildHeartWallKey(
                                        DartsApi.getDartsNullable(IChannelCore::class.java)?.getCurrentTopSid()
                                                ?: 0L,
                                        DartsApi.getDartsNullable(IChannelCore::class.java)?.getCurrentSubSid()
                                                ?: 0L)
                                ] = it

                                RxBus.getDefault().post(rsp)
                            }
                        } catch (e: Exception) {
                            Logger.error(TAG, "heartBroadcast", e)
                        }
                    }
                })

        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.roomRankingListChangeBroadcast(RoomRankingChangeSubscriber())

        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.roomHourRankListChangeBroadcast(RoomHourRankListSubscriber())

        // Connection changes are handled on the main thread; errors from this stream go to
        // onIgnoredError and end the subscription.
        RxBus.getDefault().register(SvcConnectChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onEntClientStateChange, ::onIgnoredError)

        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.roomInviteUpSeatBroadcast(InviteUpSeatBroadcastSubscriber())

        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.roomNewRedPackageBroadcast(object : SmartObserver<String>() {
                    override fun onNext(it: String) {
                        try {
                            Logger.info(TAG, "roomNewRedPackageBroadcast arrival->$it")
                            if (!CollectionUtils.isEmptyString(it)) {
                                // The cast throws if parsing gives null, and the catch logs that
                                // case.
                                val redPackageBroadcastInfo = JsonParser.parseJsonObject(it, RedPackageBroadcastInfoRsp::class.java) as RedPackageBroadcastInfoRsp
                                if (redPackageBroadcastInfo.result == 0
                                        && redPackageBroadcastInfo.data != null) {
                                    sendRedPackageMessage(redPackageBroadcastInfo.data!!)
                                } else Logger.warn(TAG, "roomNewRedPackageBroadcast fail-> $redPackageBroadcastInfo")
                            } else Logger.warn(TAG, "roomNewRedPackageBroadcast fail->json is empty")

                        } catch (e: Exception) {
                            Logger.error(TAG, "roomNewRedPackageBroadcast error", e)
                        }
                    }
                })

        // Set up once here; onEventUnBind releases it, and joins and sub-channel changes
        // initialise it per channel.
        RoomSeatSvgaManager.init()
    }

    /**
     * 批量查询座位用户头像框信息并通知座位变化的任务
     */
    private val seatNotifyTask = object : YYTaskExecutor.ParamRunnable() {
        // Queries decorations for the uid list of the last snapshot and then emits the live seat
        // map, so listeners are notified whatever the decoration query returns.
        override fun run() {
            // The parameter is the uid list that handleSeatInfo sets before posting; the unchecked
            // cast relies on that being the only setter in this class.
            val uids = getParam() as ArrayList<Long>
            queryUserDecorationList(uids)
            seatListInfoChangeRelay.accept(cacheSeatListInfo)
        }
    }

    /**
     * Reads the entry for the channel the user is in now; without a channel core both ids fall
     * back to 0 and the key becomes "0-0".
     */
    override fun getHeartWallRspByCache(): HeartWallRsp? {
        return heartWallRspCache[
            buildHeartWallKey(
                DartsApi.getDartsNullable(IChannelCore::class.java)?.getCurrentTopSid() ?: 0L,
                DartsApi.getDartsNullable(IChannelCore::class.java)?.getCurrentSubSid() ?: 0L)
        ]
    }

    /**
     * The dash keeps keys apart, so leaveChannel can drop a top channel's entries by the prefix
     * "topSid-" without also matching a longer id such as 1000 when the id is 100.
     */
    private fun buildHeartWallKey(topSid: Long, subSid: Long) = "$topSid-$subSid"

    override fun getCacheRoomRankData() = cacheRoomRankData

    /**
     * Turns a system message into a chat line: code 0 gives a plain type 134 text, codes 1 to 5
     * give a type 135 template, and any other code or a missing app message adds nothing.
     */
    private fun handleAppMessage(rspMsg: MessageBroadCastEntity) {
        if (rspMsg.getAppMsg() == null) {
            return
        }
        val chatMsg = ChatMessageEntity()
        when (rspMsg.getAppMsg()?.getCode()) {
            0 -> {
                chatMsg.type = 134
                chatMsg.text = rspMsg.getAppMsg()?.getMsg() ?: ""
            }
            1 -> { // 抱下座位
                // The list gives the operator first and the target second, in the order of the two
                // [x] marks in the text; missing ids become 0 and missing names empty. Example:
                // code 4 with op 10 "A" and uid 20 "B" gives [(10, A), (20, B)] with the mute
                // text.
                chatMsg.list = listOf(
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getOpUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorOPName()
                                ?: ""),
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorName()
                                ?: "")
                )
                chatMsg.templateArg = "[x]"
                chatMsg.text = "管理员 [x] 已将 [x] 抱下互动座位"
                chatMsg.type = 135
            }
            2 -> { // 移出候场
                chatMsg.list = listOf(
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getOpUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorOPName()
                                ?: ""),
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorName()
                                ?: "")
                )
                chatMsg.templateArg = "[x]"
                chatMsg.text = "管理员 [x] 已将 [x] 从候场列表中移除"
                chatMsg.type = 135
            }
            3 -> { // 抱上座位
                chatMsg.list = listOf(
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getOpUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorOPName()
                                ?: ""),
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorName()
                                ?: "")
                )
                chatMsg.templateArg = "[x]"
                chatMsg.text = "管理员 [x] 已将 [x] 抱上互动座位"
                chatMsg.type = 135
            }
            4 -> { // 禁麦
                chatMsg.list = listOf(
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getOpUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorOPName()
                                ?: ""),
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorName()
                                ?: "")
                )
                chatMsg.templateArg = "[x]"
                chatMsg.text = "管理员 [x] 已将 [x] 禁麦"
                chatMsg.type = 135
            }
            5 -> { // 解除禁麦
                chatMsg.list = listOf(
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getOpUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorOPName()
                                ?: ""),
                        SeatServiceCompanion(rspMsg.getAppMsg()?.getUid() ?: 0L, rspMsg.getAppMsg()?.getFlavorName()
                                ?: "")
                )
                chatMsg.templateArg = "[x]"
                chatMsg.text = "管理员 [x] 已将 [x] 解除禁麦"
                chatMsg.type = 135
            }
            else -> {
                return
            }
        }
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(chatMsg)
    }

    /**
     * Lock and unlock replies follow one rule: success shows a fixed string, a failed reply shows
     * the server's msg or, if that is empty, the fixed failure string, and a network error always
     * shows the fixed failure string.
     */
    private fun onChangeSeatLockSuccess(resp: BaseEntity) {
        Logger.info(TAG, "changeSeatLock success->$resp")
        if (resp.isSuccess()) {
            ToastUtil.showRes(R.string.skill_seat_tips_lock_success)
        } else {
            ToastUtil.show(if (!CollectionUtils.isEmptyString(resp.msg)) resp.msg
            else AppContextHolder.getInstance().getAppContext().resources.getString(R.string.skill_seat_tips_lock_failed))
        }
    }

    private fun onChangeSeatLockError(it: Throwable?) {
        ToastUtil.showRes(R.string.skill_seat_tips_lock_failed)
        Logger.warn(TAG, "changeSeatLock failed->$it")
    }

    private fun onChangeSeatUnlockSuccess(resp: BaseEntity) {
        Logger.info(TAG, "changeSeatLock success->$resp")
        if (resp.isSuccess()) {
            ToastUtil.showRes(R.string.skill_seat_tips_unlock_success)
        } else {
            ToastUtil.show(if (!CollectionUtils.isEmptyString(resp.msg)) resp.msg
            else AppContextHolder.getInstance().getAppContext().resources.getString(R.string.skill_seat_tips_unlock_faile))
        }
    }

    private fun onChangeSeatUnlockError(it: Throwable?) {
        ToastUtil.showRes(R.string.skill_seat_tips_unlock_faile)
        Logger.warn(TAG, "changeSeatLock failed->$it")
    }

    /**
     * Looks the service up through DartsApi instead of using this instance, and only checks in
     * order mode, so in free mode it is always false. Uids are compared as strings with the
     * logged-in uid.
     */
    private fun isSelfInWaitList(): Boolean {
        if (DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java)?.getSeatMode() == SEAT_MODE_ORDER) {  //候场模式是否有自己
            for (user in (DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java)?.getCacheWaitUserList()
                    ?: emptyList<WaitListEntity.User>())) {
                if (user.uid == LoginHelper.getUid().toString()) {
                    return true
                }
            }
        }
        return false
    }

    fun getConfessionText() = GiftConfessionDialogFragment.get()

    /**
     * A cold observable: each subscription starts its own contract request and ends with exactly
     * one value then completion, which is 0 when no seated user has a contract or the request
     * fails.
     */
    fun getContractCompereUid(): Observable<Long> {
      return Observable.create { emiter ->
            emitContractCompereUid(emiter)
        }
    }

    private fun emitContractCompereUid(emiter: ObservableEmitter<Long>) {
        // Ids of all occupied seats joined by commas, e.g. "10,20,30"; with no one seated the
        // string is empty.
        val uids = getSeatUserIds().joinToString(",")
        val topSid = ChannelSidHolder.get().getCurrentTopSid()
        val subSid = ChannelSidHolder.get().getCurrentSubSid()
        HttpManager.getInstance().create(ChannelCoreHelper.url(), RoomInfoApi::class.java)
                .getUserContractRoomInfo(uids, topSid, subSid)
                .subscribe({ onContractRoomInfo(emiter, it) }, { onContractRoomInfoError(emiter, it) })
    }

    private fun onContractRoomInfo(emitter: ObservableEmitter<Long>, it: UserContractEntity) {
        Logger.debug(TAG, "getUserContractRoomInfo $it")
        var compereUid = 0L
        // The first entry whose contract flag is true wins; if several have it, the list order
        // decides.
        it.getData()?.find { it.getContract() }?.let {
            compereUid = it.getUid()
        }
        emitter.onNext(compereUid)
        emitter.onComplete()
    }

    private fun onContractRoomInfoError(emitter: ObservableEmitter<Long>, it: Throwable) {
        Logger.errorMessage(TAG, "getUserContractRoomInfo error $it")
        emitter.onNext(0L)
        emitter.onComplete()
    }

    override fun getUserManagerType(uid: Long): Int {
        return ZensaTraManagerCore.getUserManagerType(uid)
    }

    /**
     * Returns true in a KTV room when the user has a queued song, after posting that song index so
     * the song flow handles the down-seat; -1 means no song or no listener, and then the caller
     * sends the normal request.
     */
    private fun handleKtvSelfDownSeat(): Boolean {
        Logger.info(TAG, "handleKtvSelfDownSeat start")
        val myFirstSongIndex = DartsApi.getDartsNullable<ZensaTraSeatListener>(ZensaTraSeatListener::class.java)
                ?.getMyFirstSongIndex() ?: -1
        Logger.info(TAG, "myFirstSongIndex = $myFirstSongIndex")
        if (TemplateManagerHelper.getTemplateManager().isKtvRoom() && myFirstSongIndex != -1) {
            RxBus.getDefault().post(SongIdHolder(myFirstSongIndex))
            return true
        }
        return false
    }

    /**
     * Applies a full snapshot: settings first so mode and count are published, then the lock and
     * boss lists are rebuilt, then the users list is walked by index. Only indices present in that
     * list are written or removed. Example: users [A, null, B] sets compere A, puts A at 0,
     * removes 1, puts B at 2 and queues uids [A, B].
     */
    private fun handleSeatInfo(seatWrapper: SeatWrapper?) {
        seatInfoLoaded = true
        // A missing setting falls back to SEAT_MODE_FREE and 9 seats.
        setSeatMode(seatWrapper?.getSetting()?.getSeatMode() ?: SEAT_MODE_FREE)
        roomSeatCount = seatWrapper?.getSetting()?.getSeatNum() ?: 9
        setSeatValueType(SeatValueType.fromValue(seatWrapper?.getSeatValueType() ?: 0))
        Logger.info(TAG, "handleSeatInfo currentSeatMode:$seatMode, seatValueType:$seatValueType, " +
                " roomSeatCount:$roomSeatCount , seatLocks:" + seatWrapper?.getSeatLocks())
        // Both lists are cleared and refilled, so a snapshot without lock or boss data leaves them
        // empty; null items are dropped before adding.
        if (bossSeatList.size > 0) {
            bossSeatList.clear()
        }
        if (seatLockList.size > 0) {
            seatLockList.clear()
        }
        seatWrapper?.getBossSeats()?.filterNotNull()?.let { bossSeatList.addAll(it) }
        seatWrapper?.getSeatLocks()?.filterNotNull()?.let { seatLockList.addAll(it) }
        cachedSeatNames = seatWrapper?.getSeatNames().orEmpty()

        var index = 0
        val uidList = mutableListOf<Long>()
        val usersInSeats = mutableListOf<UserInSeatInfo>()

        // Index 0 sets compereUser even when the entry is null, so an empty compere seat clears
        // it.
        seatWrapper?.getUsers()?.forEach { user ->
            if (index == 0) {
                compereUser = user
                Logger.info(TAG, "handleSeatInfo compereUser:${compereUser?.getUid()}")
            }
            if (user == null) {
                Logger.info(TAG, "handleSeatInfo index$index empty seat")
                cacheSeatListInfo.remove(index)
            } else {
                Logger.info(TAG, "handleSeatInfo index$index user:${user}")
                uidList.add(user.getUid())
                cacheSeatListInfo[index] = user

                // The same avatar is passed for all four picture fields of UserInSeatInfo.
                user.getUserAvatar().let {
                    usersInSeats.add(UserInSeatInfo(
                            user.getUid(),
                            it,
                            it,
                            it,
                            it,
                            user.getFlavorNick(),
                            user.getGender(),
                            index
                    ))
                }
            }
            ++index
        }

        // 检查是否需要落地页耗时上报
        if ((CoreFactory.getCore(IRoomInfoCore::class.java) as IRoomInfoCore).getCurrentZWRoomTagGroupType() in
                arrayOf(ZWRoomTagGroupType.PC_SKILL, ZWRoomTagGroupType.PC_MINI_GAME, ZWRoomTagGroupType.PC_KTV)) {
            (StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)).setUidList(uidList)
            // event3 marks a load that found no one seated; both the uid list and this event are
            // recorded only for the three room groups the sampling covers.
            if (cacheSeatListInfo.size == 0) {
                (StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)).addEvent("event3")
            }
        }
        // Removing the pending task first means that when snapshots arrive within 200 ms of each
        // other, only the newest uid list is queried and the relay emits once.
        YYTaskExecutor.removeTask(seatNotifyTask)
        seatNotifyTask.setParam(uidList)
        YYTaskExecutor.postDelayed(seatNotifyTask, 200L)

        // The low-activity report is checked after each snapshot, not only the first.
        lowLiveHelper.checkAndReport()

        // Seated users are then pushed to IUserInSeatCore for the current channel, with ids of 0
        // when there is no channel info.
        val topSid = ChannelApi.Factory.get().currentChannelInfo?.topSid ?: 0L
        val subSid = ChannelApi.Factory.get().currentChannelInfo?.subSid ?: 0L
        DartsApi.getDartsNullable(IUserInSeatCore::class.java)
            ?.updateUserInSeat(topSid, subSid, usersInSeats)
    }

    /**
     * Replaces the list as a whole and then emits true; subscribers re-read getCacheWaitUserList
     * for the contents.
     */
    private fun handleSeatWaitList(data: List<WaitListEntity.User>) {
        cacheWaitUserList.clear()
        cacheWaitUserList.addAll(data)
        seatWaitListChangeRelay.accept(true)
        Logger.info(TAG, "handleSeatWaitList waitList:${cacheWaitUserList.size}")

        lowLiveHelper.checkAndReport()
    }

    fun isJoinSameChannel() = joinSameChannel

    /**
     * Counts lock entries equal to 1 and checks whether occupied seats stay below all seats minus
     * one minus the locked ones. Example: 9 seats, 2 locked and 6 seated gives 6 < 9 - 1 - 2 = 6,
     * false; with 5 seated it is true.
     */
    private fun hasEmptySeatWithoutLock(): Boolean {
        var count = 0
        seatLockList.forEach {
            if (it == 1) {
                ++count
            }
        }
        Logger.debug(TAG, "hasEmptySeatWithoutLock getCacheSeatListInfo.size=" + getCacheSeatListInfo().size +
                " , roomSeatCount=" + roomSeatCount +
                ", mCacheLockList.size=" + seatLockList.size + " ，lockSeatCount=" + count)
        return getCacheSeatListInfo().size < roomSeatCount - 1 - count
    }

    /**
     * op 1 gets a success toast and other ops succeed silently; a failed reply shows the server
     * msg or the confirm-failed string, while a network error shows the invite-failed string.
     */
    private fun onInviteConfirmSuccess(op: Int, resp: BaseEntity) {
        Logger.info(TAG, "inviteConfirm success->$resp")
        if (resp.isSuccess()) {
            if (op == 1) {
                ToastUtil.showRes(R.string.skill_seat_tips_take_off_seat_success)
            }
        } else {
            ToastUtil.show(if (!CollectionUtils.isEmptyString(resp.msg)) resp.msg
            else AppContextHolder.getInstance().getAppContext().resources.getString(R.string.skill_seat_tips_invite_seat_confirm_failed))
        }
    }

    private fun onInviteConfirmError(it: Throwable?) {
        ToastUtil.showRes(R.string.skill_seat_tips_invite_seat_failed)
        Logger.warn(TAG, "inviteConfirm failed->$it")
    }

    /**
     * Same toast rule as the lock replies, with the invite strings.
     */
    private fun onInviteUpSeatSuccess(resp: BaseEntity) {
        Logger.info(TAG, "inviteUpSeat success->$resp")
        if (resp.isSuccess()) {
            ToastUtil.showRes(R.string.skill_seat_tips_invite_seat_success)
        } else {
            ToastUtil.show(if (!CollectionUtils.isEmptyString(resp.msg)) resp.msg
            else AppContextHolder.getInstance().getAppContext().resources.getString(R.string.skill_seat_tips_invite_seat_failed))
        }
    }

    private fun onInviteUpSeatError(it: Throwable?) {
        ToastUtil.showRes(R.string.skill_seat_tips_invite_seat_failed)
        Logger.warn(TAG, "inviteUpSeat failed->$it")
    }

    /**
     * Same toast rule, with the take-off-seat strings for both success and failure.
     */
    private fun onUnLockAndUpSeatSuccess(resp: BaseEntity) {
        Logger.info(TAG, "unLockAndUpSeat success->$resp")
        if (resp.isSuccess()) {
            ToastUtil.showRes(R.string.skill_seat_tips_take_off_seat_success)
        } else {
            ToastUtil.show(if (!CollectionUtils.isEmptyString(resp.msg)) resp.msg
            else AppContextHolder.getInstance().getAppContext().resources.getString(R.string.skill_seat_tips_take_off_seat_failed))
        }
    }

    private fun onUnLockAndUpSeatError(it: Throwable?) {
        ToastUtil.showRes(R.string.skill_seat_tips_take_off_seat_failed)
        Logger.warn(TAG, "unLockAndUpSeat failed->$it")
    }

    /**
     * Fills the seat cache from a preload only until the first full snapshot, and does not set
     * seatInfoLoaded, so a later handleSeatInfo still overwrites it. Unlike handleSeatInfo it
     * emits at once, with no delay or decoration query, and leaves mode, count and locks
     * unchanged.
     */
    private fun handlePreloadSeatInfo(seatInfoEntity: SkillSeatInfoEntity?) {
        if (!seatInfoLoaded) { // 已在内部获取到座位信息的话, 此处就不做缓存处理
            var index = 0
            seatInfoEntity?.getData()?.getUsers()?.let { users ->
                users.forEach { user ->
                    if (index == 0) {
                        compereUser = user
                        Logger.info(TAG, "preloadSeatInfo compereUser:${compereUser?.getUid()}")
                    }
                    if (user == null) {
                        Logger.info(TAG, "preloadSeatInfo index$index empty seat")
                        cacheSeatListInfo.remove(index)
                    } else {
                        Logger.info(TAG, "preloadSeatInfo index$index user:${user}")
                        cacheSeatListInfo[index] = user
                    }
                    ++index
                }
            } ?: Logger.info(TAG, "preloadSeatInfo no user data")
            seatListInfoChangeRelay.accept(cacheSeatListInfo)
        } else {
            Logger.info(TAG, "preloadSeatInfo isLoadedSeat")
        }
    }

    private fun onPreloadSeatInfoError(it: Throwable?) {
        Logger.info(TAG, "preloadSeatInfo failed : $it")
    }

    /**
     * Asks for the types 1 and 7 for each uid; the reply is only logged, and the call is kept in
     * disposables.
     */
    private fun queryUserDecorationList(uids: List<Long>) {
        disposables.add(
            (CoreFactory.getCore(IUserDecorationCore::class.java) as IUserDecorationCore).reqBatchQueryUserDecorationListV2(uids,
                arrayListOf(1, 7))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onUserDecorationSuccess, ::onUserDecorationError)
        )
    }

    private fun onUserDecorationSuccess(info: UserDecorationInfo) {
        Logger.info(TAG, "queryUserDecorationListInfo success : $info")
    }

    private fun onUserDecorationError(it: Throwable?) {
        Logger.info(TAG, "queryUserDecorationListInfo failed : $it")
    }

    /**
     * The room id comes from IRoomInfoCore; the call is kept in disposables, so leaving the
     * channel cancels it.
     */
    private fun requestRoomRankingInfo() {
        val roomId = DartsApi.getDartsNullable(IRoomInfoCore::class.java).getRoomId()
        disposables.add(
            HttpManager.getInstance().createService(RoomRankingApi::class.java)
                    .queryRoomRankInfo(ChannelCoreHelper.URL_QUERY_SKILL_ROOM_RANKING_INFO, roomId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onRoomRankingInfo, { Logger.info(TAG, "reqRoomRankingInfo failed : $it") }))
    }

    private fun onRoomRankingInfo(rsp: RoomRankingInfo) {
        Logger.info(TAG, "reqRoomRankingInfo success : $rsp")
        // Stored even when the reply failed; the flow button event is posted only for a successful
        // reply with data.
        cacheRoomRankData = rsp.getData()
        if (rsp.isSuccess() && rsp.getData() != null) {
            RxBus.getDefault().post(FlowButtonEvent(rsp.getData()!!.contribution, rsp.getData()!!.rank))
        }
    }

    /**
     * 用于获取麦位详细信息
     */
    private fun requestSeatInfo() {
        (StatisticMonitorService.get(RoomSeatLoadedSampling::class.java))
                .addEvent("event4")

        // Without channel info nothing is launched, although event4 is already recorded; once
        // launched, event5 or event6 marks whether a reply came back.
        val currentChannelInfo = DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)
                ?.getCurrentChannelInfo() ?: return
        scope.launch {
            val rsp: SkillSeatInfoEntity? = safeRequest {
                SmartFlyper.instance().create(IZensaTraService::class.java)
                        ?.obtainSeatInfo(currentChannelInfo.subSid)
            }
            (StatisticMonitorService.get(RoomSeatLoadedSampling::class.java))
                    .addEvent(if (rsp != null) "event5" else "event6")
            // Skips the update if the scope was cancelled by leaveChannel while the request was
            // running, so a late reply cannot refill the cleared cache, and on a failed or empty
            // reply, which would otherwise reset the seats to the defaults.
            if (isActive && rsp != null && rsp.result == 0 && rsp.getData() != null) {
                handleSeatInfo(rsp.getData())
            }
        }
    }

    /**
     * Works like requestSeatInfo: the wait list is replaced only by a successful reply while the
     * scope is still active, and null data clears it.
     */
    private fun requestSeatWaitList() {
        val currentChannelInfo = DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)
                ?.getCurrentChannelInfo() ?: return
        scope.launch {
            val rsp: WaitListEntity? = safeRequest {
                SmartFlyper.instance().create(IZensaTraService::class.java)
                        ?.obtainSeatWaitList(currentChannelInfo.subSid)
            }
            if (isActive && rsp != null && rsp.isSuccess()) {
                handleSeatWaitList(rsp.data ?: emptyList())
            }
        }
    }

    /**
     * Emits on every call, even when the mode has not changed, so the reset to free mode in
     * leaveChannel always reaches subscribers.
     */
    private fun setSeatMode(mode: Int) {
        seatMode = mode
        Logger.info(TAG, "seatModeChange：$mode")
        seatModeChangeRelay.accept(mode)
    }

    /**
     * Emits on every call, the same as setSeatMode.
     */
    private fun setSeatValueType(type: SeatValueType) {
        this.seatValueType = type
        Logger.info(TAG, "SeatValueTypeChange：$type")
        seatValueTypeChangeRelay.accept(seatValueType)
    }

    /**
     * These suspend calls return the raw service reply, or null when there is no current channel
     * or no service; they leave the local seat state unchanged.
     */
    override suspend fun updateSeatMode(mode: Int?) = DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)?.
        getCurrentChannelInfo()?.let { channelInfo ->
        Logger.info(TAG, "updateSeatMode(seatMode:$mode)")
        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.updateSeatMode(channelInfo.subSid, mode)
    }

    override suspend fun updateSeatName(seatOrder: Int, name: String) = DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)?.
        getCurrentChannelInfo()?.let { channelInfo ->
        Logger.info(TAG, "updateSeatName(seatOrder:$seatOrder, name:$name)")
        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.updateSeatName(channelInfo.subSid, seatOrder, name)
    }

    override suspend fun removeUserInWaitList(uid: Long) = DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)?.
        getCurrentChannelInfo()?.let { currentChannelInfo ->
        Logger.info(TAG, "removeUserInWaitList(uid:$uid)")
        SmartFlyper.instance().create(IZensaTraService::class.java)
                ?.removeUserInWaitList(currentChannelInfo.subSid, uid)
    }

    /**
     * On a reconnect to STATE_READY while in a channel the seats are fetched again, so the cache
     * is rebuilt after the connection returns.
     */
    private fun onEntClientStateChange(it: SvcConnectChangeEvent) {
        Logger.info(TAG, "OnEntClientSvcConnectChange state = ${it.getState()}")
        if (it.getState() == IEntClient.SvcConnectState.STATE_READY) {
            if (DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)?.getChannelState() == ChannelState.In_Channel) {
                requestSeatInfo()
            }
        }
    }

    private fun onIgnoredError(it: Throwable) {
        //Ignore this error.
    }

    /**
     * Builds a type 144 chat line; only the first gift's icon is used, and no icon is set for an
     * empty gift list.
     */
    private fun sendRedPackageMessage(params: RedPackageBroadcastInfo) {
        val message = ChatMessageEntity()
        message.type = 144
        message.uid = params.uid
        message.nick = params.nick
        message.nickExt = params.nickExt
        message.amount = params.amount
        message.num = params.num
        if (!CollectionUtils.isEmptyList(params.gifts)) {
            message.giftIcon = params.gifts[0].giftIcon
        }
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
    }

    //<editor-fold desc="interface impl">
    override fun selfUpToSeat(scope: CoroutineScope, seatOrder: Int?) {
        // Ignored when logged out. In order mode a user already seated cannot pick another seat; a
        // null seat order becomes 0.
        if (LoginHelper.isLogin() && LoginHelper.getUid() > 0) {
            Logger.info(TAG, "selfUpToSeat")
            if (seatMode == SEAT_MODE_ORDER && meInSeat()) {
                Logger.info(TAG, "SeatMode == SEAT_MODE_ORDER && meInSeat")
                ToastUtil.show("申请上座模式下不可更换座位")
                return
            }
            takeUserUpToSeat(scope, LoginHelper.getUid(), seatOrder ?: 0, null)
        }
    }

    /**
     * Down-seat for the current user on the current sub channel, or 0 when there is none; with
     * isFromMySong in a KTV room with a queued song, handleKtvSelfDownSeat takes over and no
     * request is sent.
     */
    override fun selfDownSeat(scope: CoroutineScope, isAutoDown: Boolean, isFromMySong: Boolean) {
        if (LoginHelper.isLogin() && LoginHelper.getUid() > 0) {
            Logger.info(TAG, "selfDownSeat")
            // K歌房内已点歌时交由点歌流程处理
            if (isFromMySong && handleKtvSelfDownSeat()) {
                return
            }
            takeUserDownSeat(scope,
                    DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)?.getCurrentSubSid() ?: 0L, LoginHelper.getUid(), isAutoDown)
        }
    }

    /**
     * Nothing happens without channel info. The wait-list check runs before the uid is looked at,
     * so while the current user waits in order mode even a request for another user stops there
     * and opens the wait list dialog.
     */
    override fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatIndex: Int, listener: UpSeatListener?, needToast: Boolean) {
        DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)?.
            getCurrentChannelInfo()?.let { currentChannelInfo ->
            val isMeUpSeat = uid == LoginHelper.getUid()
            if (isSelfInWaitList()) {
                ToastUtil.show("已在候场队列中")
                val activity: Activity? = GlobleActivityManager.lifeCallback.getTopActivity()
                if (activity is FragmentActivity) {
                    ComponentDialogUtil.showComponent(activity,
                        activity.supportFragmentManager, SkillWaitListComponent::class.java,
                        "SkillWaitListComponent"
                    )
                }
                return
            }
            Logger.info(TAG, "takeUserUpToSeat uid=$uid , seatOrder=$seatIndex")
            scope.launch {
                val rsp: BaseEntity? = safeRequest {
                    SmartFlyper.instance().create(IZensaTraService::class.java)
                            ?.upToSeat(currentChannelInfo.subSid, seatIndex, uid)
                }
                if (rsp != null && rsp.isSuccess()) {
                    // Worked out after the reply from the cached state as (free mode and an
                    // unlocked empty seat) or manager or already seated, since && binds before ||.
                    // Example: order mode, not a manager, not seated gives false, so the user's
                    // own request toasts that it joined the wait list and the listener is not
                    // called.
                    val success = seatMode == SEAT_MODE_FREE && hasEmptySeatWithoutLock() || ZensaTraManagerCore.meIsManager() || meInSeat()
                    if (!isMeUpSeat || success) {
                        listener?.onSuccess()
                    }
                    Logger.debug(TAG, "takeUserUpToSeat isMeUpSeat=$isMeUpSeat , currentSeatMode=$seatMode," +
                            "hasEmptySeatWithoutLock=${hasEmptySeatWithoutLock()},meIsManager=${ZensaTraManagerCore.meIsManager()}" +
                            " ,meInSeat=${meInSeat()},isSuccess=$success ")
                    val tips = if (isMeUpSeat) {
                        if (success) "已上座" else "已加入候场"
                    } else "已将用户抱上座位"
                    if (needToast) {
                        ToastUtil.show(tips)
                    }
                    // Both events are posted for any successful reply, including one that only put
                    // the user in the wait list.
                    RxBus.getDefault().post(UpSeatSuccessEvent(uid))
                    RxBus.getDefault().post(UserUpSeatEvent(uid, seatIndex))
                } else {
                    // A null reply also lands here and falls back to the fixed failure text.
                    listener?.onFailure()
                    if (needToast) {
                        ToastUtil.show(if (isMeUpSeat) rsp?.msg ?: "上座失败" else
                            rsp?.msg ?: "抱上座失败"
                        )
                    }
                }
            }
        }
    }

    /**
     * The reply is shown as a toast unless isAutoDown.
     */
    override fun takeUserDownSeat(scope: CoroutineScope, subSid: Long, uid: Long, isAutoDown: Boolean) {
        // The launched coroutine calls the five-argument takeUserDownSeat with the toast flag set
        // to the inverse of isAutoDown, and passes subSid last.
        val isMeDownSeat = uid == LoginHelper.getUid()
        Logger.info(TAG, "takeUserDownSeat uid=$uid, isMeDownSeat=$isMeDownSeat, isAutoDown=$isAutoDown")
        // The toast version (TakeUserDownSeat.kt): "已下座" / "已将用户抱下座位" and SeatDownEvent on
        // success, the server's message on failure; an automatic down-seat stays silent.
        scope.launch {
            takeUserDownSeat(scope, !isAutoDown, uid, isMeDownSeat, subSid)
        }
    }

    /**
     * Compares occupied seats with all seats minus one and ignores locks. Example: 9 seats with 7
     * seated gives 7 < 8, true; with 8 seated it is false.
     */
    override fun hasEmptySeat() = getCacheSeatListInfo().size < roomSeatCount - 1

    /**
     * Scans orders 2 to roomSeatCount and returns the first whose cache index (order minus one) is
     * empty and unlocked, so index 0 is never offered. Example: indices 0 to 2 taken and lock list
     * [0, 0, 0, 1] give 5, because order 4 maps to the locked index 3.
     */
    override fun getFirstEmptySeatIndexOrNull(): Int? {
        for (i in 2..roomSeatCount){
            if(!(getCacheSeatListInfo()[i-1] != null || isSeatLock(i-1))) return i
        }
        return null
    }

    override fun getCacheWaitUserList() = cacheWaitUserList

    override fun isShowWaitingRedDot() = getCacheWaitUserList().size > 0

    /**
     * KTV rooms never have this power; under the YOMI mask only the compere has it, otherwise room
     * managers have it.
     */
    override fun hasGameSwitchPower(): Boolean {
        if ((CoreFactory.getCore(ITemplateManager::class.java) as ITemplateManager).isKtvRoom()) {
            return false
        }
        return if (MaskTypeHelper.getMaskType() == MaskType.YOMI) meIsCompere() else meIsManager()
    }

    override fun meIsRoomOw(): Boolean {
        return ZensaTraManagerCore.meIsRoomOw()
    }

    override fun meIsManager(): Boolean {
        return ZensaTraManagerCore.meIsManager()
    }

    override fun hasManagerPower(uid: Long): Boolean {
        return ZensaTraManagerCore.hasManagerPower(uid)
    }

    /**
     * True only when logged in and the uid matches seat index 0 of the last snapshot.
     */
    override fun meIsCompere(): Boolean {
        return LoginHelper.isLogin() && compereUser != null && LoginHelper.getUid() == compereUser!!.getUid()
    }

    /**
     * A linear scan of the seat map; false when logged out.
     */
    override fun meInSeat(): Boolean {
        if (!LoginHelper.isLogin()) {
            return false
        }
        getCacheSeatListInfo().forEach {
            if (it.value.getUid() == LoginHelper.getUid()) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike meInSeat there is no login check; any uid is looked up in the seat map.
     */
    override fun isInSeat(uid: Long): Boolean {
        getCacheSeatListInfo().forEach {
            if (it.value.getUid() == uid) {
                return true
            }
        }
        return false
    }

    override fun userIsManager(uid: Long): Boolean {
        return ZensaTraManagerCore.userIsManager(uid)
    }

    fun getRoomOwAndManagerList() = ZensaTraManagerCore.getRoomOwAndManagerList()

    override fun getCacheSeatListInfo() = cacheSeatListInfo

    override fun getSeatMode() = seatMode

    override fun getSeatValueType() = seatValueType

    override fun getAllSeatPosition() = allSeatPosition

    override fun getSeatPositionByOrder(order: Int) = allSeatPosition[order]

    /**
     * Orders without a stored position are skipped, so the result can be shorter than the input;
     * each Number is truncated by toInt.
     */
    override fun getSeatPositionByOrderList(orderList: MutableList<Number>): MutableList<SeatPosition> {
        val result = mutableListOf<SeatPosition>()
        orderList.forEach {
            allSeatPosition[it.toInt()]?.let {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Positions are stored only through this method, and leaveChannel does not clear them.
     */
    override fun addOrUpdateSeatPosition(order: Int, position: SeatPosition) {
        allSeatPosition[order] = position
    }

    /**
     * Each wait-list uid is parsed as a number; entries that do not parse are skipped rather than
     * throwing.
     */
    override fun meInSeatWaitList(): Boolean {
        if (!LoginHelper.isLogin()) {
            return false
        }
        cacheWaitUserList.let {
            for (user in it) {
                if (user.uid.toLongOrNull() == LoginHelper.getUid()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the seat index (map key), or -1 when the uid is not seated.
     */
    override fun getSeatOrder(uid: Long): Int {
        getCacheSeatListInfo().forEach {
            if (it.value.getUid() == uid) {
                return it.key
            }
        }
        return -1
    }

    override fun watchSeatModeChange(): Observable<Int> = seatModeChangeRelay

    override fun watchSeatValueTypeChange(): Observable<SeatValueType> = seatValueTypeChangeRelay

    override fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>> = seatListInfoChangeRelay

    override fun watchManagerRoleChangeChange() = ZensaTraManagerCore.watchManagerRoleChange()

    /**
     * The HTTP calls here share one shape: room id from IRoomInfoCore, request on the io
     * scheduler, reply on the main thread, subscription kept in disposables.
     */
    override fun unLockAndUpSeat(seatOrder: Int) {
        val roomId = DartsApi.getDartsNullable(IRoomInfoCore::class.java).getRoomId()
        Logger.info(TAG, "unLockAndUpSeat start roomId=$roomId")
        disposables.add(
                HttpManager.getInstance()
                        .create(ChannelCoreHelper.url(), ZensaTraServiceApi::class.java)
                        .unLockAndUpSeat(roomId, seatOrder)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onUnLockAndUpSeatSuccess, ::onUnLockAndUpSeatError))
    }

    /**
     * Only a failed reply shows a toast; network errors are only logged.
     */
    override fun changeVideoMode(mode: Int) {
        val roomId = DartsApi.getDartsNullable(IRoomInfoCore::class.java).getRoomId()
        Logger.info(TAG, "changeVideoMode start roomId=$roomId mode=$mode")
        disposables.add(
                HttpManager.getInstance()
                        .create(ChannelCoreHelper.url(), ZensaTraServiceApi::class.java)
                        .changeVideoMode(roomId, mode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ if (!it.isSuccess()) ToastUtil.show(it.msg) }, { Logger.warn(TAG, "changeVideoMode failed->$it") }))
    }

    /**
     * The third argument is the target state, 1 here and 0 in changeSeatUnLock, the same values
     * that isSeatLock reads back from the lock list.
     */
    override fun changeSeatLock(seatOrder: Int) {
        val roomId = DartsApi.getDartsNullable(IRoomInfoCore::class.java).getRoomId()
        Logger.info(TAG, "changeSeatUnLock start roomId=$roomId,seatOrder=$seatOrder")
        disposables.add(
                HttpManager.getInstance()
                        .create(ChannelCoreHelper.url(), ZensaTraServiceApi::class.java)
                        .changeSeatLock(roomId, seatOrder, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onChangeSeatLockSuccess, ::onChangeSeatLockError))
    }

    override fun changeSeatUnLock(seatOrder: Int) {
        val roomId = DartsApi.getDartsNullable(IRoomInfoCore::class.java).getRoomId()
        Logger.info(TAG, "changeSeatUnLock start roomId=$roomId ,seatOrder=$seatOrder")
        disposables.add(
                HttpManager.getInstance()
                        .create(ChannelCoreHelper.url(), ZensaTraServiceApi::class.java)
                        .changeSeatLock(roomId, seatOrder, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onChangeSeatUnlockSuccess, ::onChangeSeatUnlockError))
    }

    /**
     * Bounds are checked first, so a negative order or one past the list gives false instead of an
     * exception, and only the value 1 counts as locked.
     */
    override fun isSeatLock(seatOrder: Int): Boolean {
        return seatLockList.size > 0 && seatOrder >= 0
                && seatOrder < seatLockList.size
                && seatLockList[seatOrder] != null
                && seatLockList[seatOrder] == 1
    }

    /**
     * Outside UGC rooms it checks the boss list of the last snapshot.
     */
    override fun isBoosSeat(seatOrder: Int): Boolean {
        // 针对ugc类型隐藏掉boss麦位
        return if ((CoreFactory.getCore(ITemplateManager::class.java) as ITemplateManager).isUGC()) {
            false
        } else {
            bossSeatList.contains(seatOrder)
        }
    }

    override fun watchSeatWaitListChange(): Observable<Boolean> = seatWaitListChangeRelay

    override fun inviteUpSeat(seatOrder: Int, uid: Long) {
        val roomId = DartsApi.getDartsNullable(IRoomInfoCore::class.java).getRoomId()
        Logger.info(TAG, "inviteUpSeat start roomId=$roomId,seatOrder=$seatOrder,uid=$uid")
        disposables.add(
                HttpManager.getInstance().create(ChannelCoreHelper.url(), ZensaTraServiceApi::class.java)
                        .inviteUpSeat(roomId, seatOrder, uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onInviteUpSeatSuccess, ::onInviteUpSeatError))
    }

    /**
     * op goes unchanged to the server and to onInviteConfirmSuccess, which shows a success toast
     * only for 1.
     */
    override fun inviteConfirm(op: Int) {
        val roomId = DartsApi.getDartsNullable(IRoomInfoCore::class.java).getRoomId()
        Logger.info(TAG, "inviteConfirm start roomId=$roomId , op=$op")
        disposables.add(
                HttpManager.getInstance().create(ChannelCoreHelper.url(), ZensaTraServiceApi::class.java)
                        .inviteConfirm(roomId, op)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            onInviteConfirmSuccess(op, it)
                        }, ::onInviteConfirmError))
    }

    /**
     * The order follows the concurrent map's iteration, not seat index order.
     */
    override fun getSeatUserIds(): List<Long> = getCacheSeatListInfo().map { it.value.getUid() }

    /**
     * Runs the preload on a new thread and handles the reply on the main thread; without the
     * service it returns without a request.
     */
    override fun preloadSeatInfo(sids: Long, ssid: Long) {
        (SmartFlyper.instance().create(IZensaTraService::class.java) ?: return).preobtainSeatInfo(sids, ssid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handlePreloadSeatInfo, ::onPreloadSeatInfoError)
    }

    override fun getCompereUser() = compereUser

    /**
     * Volatile so a reader on another thread sees the newest map; handleSeatInfo swaps the whole
     * map in and never edits it.
     */
    @Volatile
    private var cachedSeatNames: Map<Int, String> = emptyMap()

    override fun getCachedSeatNames(): Map<Int, String> = cachedSeatNames

    /**
     * The first seated user whose manager type is 2, or null when there is none.
     */
    override fun getCacheRoomOwInfo(): SeatUser? =
        cacheSeatListInfo.values.firstOrNull { ZensaTraManagerCore.getManagerType(it.uid) == 2 }

    override fun getCompereUid(): Long {
        return getCompereUser()?.getUid() ?: 0L
    }
    //</editor-fold desc="interface impl">

    //<editor-fold desc="event">
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ZensaTraCoreEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    /**
     * Also releases the seat SVGA manager that init set up.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        RoomSeatSvgaManager.release()
    }

    fun onLowLiveDialogClick() {
        lowLiveHelper.onPointDown()
    }

    /**
     * 离开频道： 重置数据
     */
    fun onLeaveChannel(args: LeaveChannelEvent) {
        // Resetting seatInfoLoaded lets the next preload fill the cache again; with no channel
        // info, leaveChannel gets 0 and clears heart wall keys that start with "0-".
        Logger.info(TAG, "leaveCurrentChannel topSid = ${args.channelInfo?.topSid} subSid= ${args.channelInfo?.subSid}")
        seatInfoLoaded = false
        joinSameChannel = false
        leaveChannel(args.channelInfo?.topSid ?: 0L)
    }

    /**
     * 加入频道成功：请求座位信息、房管列表并初始化座位特效
     */
    fun onJoinChannelSuccess(args: ComponentStartArgs) {
        Logger.info(TAG, "onJoinChannelSuccess")
        // All steps run inside the try, so an exception in one skips the steps after it but does
        // not leave this handler.
        try {
            requestSeatInfo()
            ZensaTraManagerCore.queryOwAndManagerList()
            ChannelApi.Factory.get().currentChannelInfo?.let {
                RoomSeatSvgaManager.initRoomSeatSvga(it.topSid, it.subSid)
            }
        } catch (e: Exception) {
            Logger.warnWithArgs(TAG, "onJoinChannelSuccess onError", e)
        }
    }

    /**
     * The seats are fetched again, and the flag is set right after the launch, before any reply
     * arrives.
     */
    fun onJoinSameChannel(args: PluginDialogService) {
        Logger.info(TAG, "onJoinSameChannel")
        requestSeatInfo()
        joinSameChannel = true
    }

    /**
     * Runs the full leave cleanup before the switch, then initialises the seat SVGA with the same
     * channel info the event carries.
     */
    fun onChangeSubChannelBefore(args: ComponentStopArgs) {
        Logger.info(TAG, "onChangeSubChannelBefore topSid = ${args.getChannelInfo().topSid} ," +
                "subSid= ${args.getChannelInfo().subSid}")
        leaveChannel(args.getChannelInfo().topSid)
        RoomSeatSvgaManager.initRoomSeatSvga(args.getChannelInfo().topSid, args.getChannelInfo().subSid)
    }

    /**
     * 退出频道时清理数据
     */
    fun leaveChannel(topSid: Long) {
        Logger.info(TAG, "leaveChannel mCurChannelState=" + (CoreFactory.getCore(IChannelCore::class.java) as IChannelCore).getChannelState())
        // Cancelling first stops pending coroutine requests from writing into the caches cleared
        // below; the isActive checks in the request methods depend on this.
        scope.cancel()
        scope = MainScope()
        cacheWaitUserList.clear()
        YYTaskExecutor.removeTask(seatNotifyTask)
        // Matching keys are collected first and removed afterwards.
        val removeKeys = mutableListOf<String>()
        heartWallRspCache.forEach {
            if (it.key.startsWith("$topSid-")) {
                removeKeys.add(it.key)
            }
        }
        removeKeys.forEach {
            heartWallRspCache.remove(it)
        }
        // Boss seats, seat value type, seat names and seat positions are not reset here; the next
        // snapshot overwrites the first three.
        cacheSeatListInfo.clear()
        compereUser = null
        seatLockList.clear()
        disposables.clear()
        roomSeatCount = 9
        // Goes through setSeatMode so subscribers see the return to free mode.
        setSeatMode(SEAT_MODE_FREE)
        lowLiveHelper.stopReport()
        cacheRoomRankData = null
        ZensaTraManagerCore.clear()
        RoomSeatSvgaManager.clear()
    }

    /**
     * 房间信息拉取结束
     */
    fun onRoomDetailInfoEvent(args: ComponentVisibilityArgs) {
        Logger.info(TAG, "onRoomDetailInfoEvent managerType:" + getUserManagerType(LoginHelper.getUid()) +
                " hasPwd" + args.getRoomDetailInfo()?.hasPwd + " isUGC:" + DartsApi.getDartsNullable<ITemplateManager>(ITemplateManager::class.java)?.isUGC())
        // The wait list, heart wall and ranking load only for the three skill-type groups; under
        // YOMI the user's manager info is also queried, with room id 0 as the fallback.
        when ((CoreFactory.getCore(IRoomInfoCore::class.java) as IRoomInfoCore).getCurrentZWRoomTagGroupType()) {
            ZWRoomTagGroupType.PC_SKILL, ZWRoomTagGroupType.PC_MINI_GAME,ZWRoomTagGroupType.PC_KTV -> {
                requestSeatWaitList()
                queryHeartWallData()
                requestRoomRankingInfo()
                if (MaskTypeHelper.getMaskType() == MaskType.YOMI) {
                    ZensaTraManagerCore.queryUserManagerInfo(args.getRoomDetailInfo()?.roomId ?: 0L)
                }
            }
            else -> {}
        }

        // Independent of the room group: under the ZY mask the manager list is always requested.
        when (MaskTypeHelper.getMaskType()) {
            MaskType.ZY -> {
                ZensaTraManagerCore.requestManagerList()
            }
            else -> {}
        }
    }

    fun queryCurrentRoomOwAndManagerList() {
        ZensaTraManagerCore.queryCurrentRoomOwAndManagerList()
    }

    /**
     * A cached successful reply for the current channel is posted again without a request;
     * otherwise a request runs in the channel scope, and only a successful reply is cached and
     * posted, so failures post nothing.
     */
    fun queryHeartWallData() {
        val topSid = DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)?.getCurrentTopSid() ?: 0L
        val subSid = DartsApi.getDartsNullable<IChannelCore>(IChannelCore::class.java)?.getCurrentSubSid() ?: 0L
        val heartWallRsp = heartWallRspCache[buildHeartWallKey(topSid, subSid)]
        if (heartWallRsp != null && heartWallRsp.isSuccess()) {
            Logger.debug(TAG, "queryHeartWallData 直缓存接返回 heartWallRsp=$heartWallRsp")
            RxBus.getDefault().post(heartWallRsp)
        } else {
            scope.launch {
                val rsp: HeartWallRsp? = safeRequest {
                    SmartFlyper.instance().create(IZensaTraService::class.java)
                            ?.queryHeartWall(topSid, subSid)
                }
                if (rsp != null && rsp.isSuccess()) {
                    heartWallRspCache[buildHeartWallKey(topSid, subSid)] = rsp
                    RxBus.getDefault().post(rsp)
                }
            }
        }
    }

    /**
     * When the manager list arrives, a UGC room owner is seated at order 1 without a toast, except
     * on a same-channel rejoin; the request runs in the channel scope, so leaving cancels it.
     */
    fun onZensaTraOwAndManagerListEvent(args: SkillRoomOwManagerListEvent) {
        if (DartsApi.getDartsNullable<ITemplateManager>(ITemplateManager::class.java)?.isUGC() == true &&
                DartsApi.getDartsNullable<ZensaTraService>(ZensaTraService::class.java)?.meIsRoomOw() == true &&
                !isJoinSameChannel()) {
            Logger.info(TAG, "onZensaTraOwAndManagerListEvent auto up to seat")
            takeUserUpToSeat(scope, LoginHelper.getUid(), 1, null, false)
        }
    }

    //</editor-fold desc="event">

    companion object {
        private const val TAG = "ZensaTraCoreImpl"
        /**
         * In free mode a user takes an empty seat directly; in order mode a non-manager's own
         * up-seat request only joins the wait list, as takeUserUpToSeat reports.
         */
        private const val SEAT_MODE_FREE = 1
        private const val SEAT_MODE_ORDER = 2
    }
}
