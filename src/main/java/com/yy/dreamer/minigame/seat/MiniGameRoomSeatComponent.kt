/*
 * Shows the seats of a mini-game voice room: seat 0 sits in a fixed view drawn through a
 * SollaTorDecorator, and eight more seats fill a horizontal RecyclerView through
 * MiniSollaTorAdapter. Seat data arrives through updateSeatView as a map keyed by seat index and
 * is split into seat 0 and a list for the adapter. The seats are redrawn again on wave, emoji,
 * game-state and voice-changer updates, with game state read from PlayerGameStateApi or
 * SollaTorCore depending on GameCenterDispatcher's status. After layout, and after each scroll
 * stops, a delayed task measures the seats and publishes their screen centres to ChannelDataApi.
 * SollaTorCore registration in onCreateView is undone in onDestroyView, which also cancels the
 * delayed tasks.
 */
package com.yy.dreamer.minigame.seat

import playerevent.PlayerStateEvent

import roominfo.RoomInfoApi as CachedRoomInfoService

import zensatra.ZensaTraService as ChannelDataApi

import voicechanger.VoiceChangerSettingEvent

import atmessage.AtMessageEvent

import minigameapi.PlayerGameStateApi

import minigameevent.MiniGamePlayerListEvent
import minigameevent.MiniGameStateEvent

import app.model.resource.SeatIndexEvent

import usercard.UserCardDefaults

import channelinfo.ChannelInfoService

import leavechannel.LeaveChannelEvent

import locator.ServiceLocator

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.minigame.seat.data.core.SollaTorCore
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.dreamer.zensatra.ui.components.channelseat.BaseZensaTraSeatComponent
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView
import com.yy.mobile.plugin.fennero.ui.touch.BlockTouchLayout
import com.yy.dreamer.zensatra.ui.components.follow.AnchorFollowViewProvider
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

import java.util.concurrent.ConcurrentHashMap

private const val TAG = "MiniGameRoomSeatComponent"
/**
 * A uid counts as a seated user only when strictly greater than this; zero or negative uids are
 * handled as empty seats in every click and draw check.
 */
private const val INVALID_USER_ID_L = 0L
/**
 * Seat 0 plus the adapter seats: updateSeatView fills seat ids 1 until this value, giving eight
 * adapter items.
 */
private const val SEAT_COUNT = 9

/**
 * 游戏房的麦位组件
 */
class MiniGameRoomSeatComponent : BaseZensaTraSeatComponent() {

    /**
     * Fixed view for seat 0, outside the RecyclerView; its screen bounds are published as seat
     * position 0.
     */
    private var seatView: SollaTorView? = null
    /**
     * Draws seat 0 and remembers the uid shown there; the seat 0 click and the game-state
     * refreshes read that uid back through getUid.
     */
    private var seatDecorator: SollaTorDecorator? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: SafeLinearLayoutManager? = null
    private var seatAdapter: MiniSollaTorAdapter? = null
    /**
     * Emoji waiting to play on seat 0; setUpFirstSeat plays it only when its uid matches the seat
     * 0 user, then clears it.
     */
    private var pendingEmoji: SeltaDexPlayInfoBean? = null
    /**
     * Created on the first bind and reused for later bind and unbind cycles.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Backing list for the adapter; it is cleared and refilled on each updateSeatView, then passed
     * to setNewData.
     */
    private val seatList: MutableList<SeatUser> = mutableListOf()

    override fun isDecoratedGrabHatUIModule(): Boolean = false

    /**
     * Returns no seat views, since seats here are drawn by seatView and the adapter instead.
     */
    override fun getInitSeatView(view: View): List<SkillSeatView> {
        return arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with unRegisterSollaTor in onDestroyView.
        ServiceLocator.get(SollaTorCore::class.java)?.registerSollaTor()
        // Records the first seat-loading sampling event; updateSeatView records the second once
        // seat data reaches the adapter.
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event1")
        return inflater.inflate(R.layout.drbase_layout_voice_seat_view_mini_game, container, false)
    }

    override fun initView(view: View) {
        seatView = view.findViewById(R.id.mini_game_room_seat_0)
        // Tapping seat 0: the current user opens the SeltaDex component, and another user opens a
        // user card after a login check. No user, or a context that is not a FragmentActivity,
        // reports a stat and posts SeatIndexEvent(1).
        seatView?.view?.setOnClickListener(View.OnClickListener {
            Logger.info(TAG, "FirstSeatUser click")
            val curContext = context as? FragmentActivity
            // The uid comes from the decorator, so it is the last user setUpFirstSeat drew, not a
            // fresh read.
            val firstSeatUserLong = seatDecorator?.getUid() ?: INVALID_USER_ID_L
            if (firstSeatUserLong> INVALID_USER_ID_L && curContext?.supportFragmentManager != null) {
                if (firstSeatUserLong == LoginManager.getUserId()) {
                    CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)?.let {
                        it.showSeltaDexComponent(curContext, curContext.supportFragmentManager ,Bundle())
                    }
                } else {
                    LoginChecker.checkLogin {
                        CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                            .show(
                                curContext,
                                curContext.supportFragmentManager,
                                firstSeatUserLong, true,
                                UserCardDefaults.defaultValue()
                            )
                    }
                }
            } else {
                StatReporter.report("0001")
                EventCenter.getInstance().post(SeatIndexEvent(1))
            }
        })

        // The layout must contain mini_game_room_seat_0, because the decorator is built from
        // seatView with a non-null assertion.
        seatDecorator = SollaTorDecorator(seatView!!, true)

        recyclerView = view.findViewById(R.id.mini_game_seat_recycler)
        // Horizontal and not reversed, so adapter position 0 is the leftmost list seat.
        layoutManager = SafeLinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        seatAdapter = MiniSollaTorAdapter()
        recyclerView?.adapter = seatAdapter
        // Asks SollaTorCore to fetch seat state for the cached room id as soon as the list exists.
        fetchSollaTorState()
        // Same branching as the seat 0 tap, but an empty adapter seat posts
        // SeatIndexEvent(position + 2); for example, tapping the empty item at position 0 posts
        // SeatIndexEvent(2).
        seatAdapter?.setOnItemClickListener { _, _, position ->
            val userItem = seatAdapter!!.getItem(position)
            val curContext = context as? FragmentActivity
            if (null != userItem && userItem.uid > INVALID_USER_ID_L && null != curContext && null != curContext.supportFragmentManager) {
                if (userItem.uid == LoginManager.getUserId()) {
                    CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)?.let {
                        it.showSeltaDexComponent(curContext, curContext.supportFragmentManager ,Bundle())
                    }
                } else {
                    LoginChecker.checkLogin {
                        CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                            .show(
                                curContext,
                                curContext.supportFragmentManager,
                                userItem.uid, true,
                                UserCardDefaults.defaultValue()
                            )
                    }
                }
            } else {
                StatReporter.report("0001")
                EventCenter.getInstance().post(SeatIndexEvent(position + 2))
            }
            Logger.info(TAG, "setOnItemClickListener " + userItem?.uid)
        }
        // A long press on any non-null item posts, after the login check, an AtMessageEvent
        // carrying that seat's uid and nickname.
        seatAdapter?.setOnItemLongClickListener { _, _, position ->
            Logger.info(TAG, "setOnItemLongClickListener")
            val userItem = seatAdapter?.getItem(position) as? SeatUser
            if (null != userItem) {
                LoginChecker.checkLogin {
                    EventCenter.getInstance().post(
                        AtMessageEvent(
                            false,
                            false,
                            listOf(AtUser(userItem.uid, userItem.flavorNick))
                        )
                    )
                }
            }
            // Returning true consumes the long press.
            true
        }
    }

    /**
     * Map key 0 goes to the fixed seat. Keys 1 to 8 become adapter items, with a blank SeatUser
     * for any missing key, so the adapter always gets eight items. Keys of 9 or more are ignored.
     */
    override fun updateSeatView(seatInfoMap: ConcurrentHashMap<Int, SeatUser>) {
        // 更新第一麦位用户信息
        setUpFirstSeat(seatInfoMap[0])
        // 更新麦位上的信息
        val seatInfoList =
            if (seatInfoMap.isNotEmpty()) {
                // A fresh ConcurrentHashMap is built each time and read back through values, so
                // the list order is the map's iteration order, not an explicit sort.
                ConcurrentHashMap<Int, SeatUser>().apply {
                    for (seatid in 1 until SEAT_COUNT) {
                        this[seatid] = if (seatInfoMap[seatid] == null) SeatUser() else seatInfoMap[seatid]!!
                    }
                }.values
            } else {
                // 空座位初始化
                ConcurrentHashMap<Int, SeatUser>().apply {
                    for (i in 1 until SEAT_COUNT) {
                        this[i] = SeatUser()
                    }
                }.values
            }.toList()

        seatList.clear()

        seatList.addAll(seatInfoList)

        seatAdapter?.setNewData(seatList)

        // Second seat-loading sampling event, paired with the one recorded in onCreateView.
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event2")
    }

    /**
     * 刷新麦位用户讲话状态，需要时刷新第0麦位
     */
    override fun updateSeatWave(uids: List<Long>) {
        // When updateWaveAnimation returns true, seat 0 is redrawn from entry 0 of
        // ChannelDataApi's cached seat list, so its speaking state follows the wave states the
        // adapter just updated. A null adapter counts as false.
        if (seatAdapter?.updateWaveAnimation(uids) ?: false) {
            setUpFirstSeat(ServiceLocator.get(ChannelDataApi::class.java).getCacheSeatListInfo()[0])
        }
    }

    /**
     * 刷新第0麦位状态
     */
    private fun setUpFirstSeat(firstSeatUser: SeatUser?) {
       var firstSeatUser =
           firstSeatUser

        // 设置麦位锁状态
        val channelInfo =  DartsApi.getDartsNullable(ChannelDataApi::class.java).getCacheRoomOwInfo()
        var locked = ServiceLocator.get(ChannelDataApi::class.java).isSeatLock(0)
        if (locked) {
            seatDecorator?.showLockedSeat("0")
        } else {
            seatDecorator?.hideStatusViews("0")
        }

        // ugc房间，主播位使用缓存的房主信息
        if (DartsApi.getDartsNullable(ITemplateManager::class.java).isUGC) {
            // In UGC rooms the passed seat user is ignored, and seat 0 always shows the cached
            // owner info or a blank SeatUser.
            firstSeatUser = channelInfo ?: SeatUser()
        }
        if (firstSeatUser != null && firstSeatUser.uid > INVALID_USER_ID_L) {
            seatDecorator?.setAvatar(firstSeatUser.userAvatar)
            seatDecorator?.setNickname(firstSeatUser.flavorNick)
            // The status text comes from the user's seat order in ChannelDataApi.
            seatDecorator?.setStatus(ServiceLocator.get(ChannelDataApi::class.java).getSeatOrder(firstSeatUser.uid))
            seatDecorator?.setGender(firstSeatUser.gender)
            seatDecorator?.setUid(firstSeatUser.uid)

            // 已经开麦动画
            if (seatAdapter?.getWaveStates()!!.containsKey(firstSeatUser.uid) && seatAdapter?.getWaveStates()!![firstSeatUser.uid]!!) {
                seatDecorator?.showSpeaking()
            } else {
                seatDecorator?.hideSpeaking()
                if (!ServiceLocator.get(ChannelInfoService::class.java).disableVoiceList.contains(
                        firstSeatUser.uid
                    )
                ) {
                    var muted = LoginManager.getUserId() != firstSeatUser.uid
                }

            }

            // 如果有未设置的表情动画，这边把待设置的表情设置上
            if (null != pendingEmoji && pendingEmoji!!.uid == firstSeatUser.uid) {
                // The pending emoji is consumed here; in every other case playEmoji(null, 0) is
                // called for seat 0 instead.
                seatDecorator?.playEmoji(pendingEmoji!!.emojiDynamic!!, pendingEmoji!!.replayTimes)
                pendingEmoji = null
            } else {
                seatDecorator?.playEmoji(null, 0)
            }

            // 麦上标识显示
            updateTopMic(firstSeatUser.uid)

            // Online status is shown only in UGC rooms.
            if (ServiceLocator.get(ITemplateManager::class.java).isUGC) {
                seatDecorator?.setOnline(firstSeatUser.online)
            }
        }
    }


    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    /**
     * 表情动画刷新
     */
    override fun updateSeltaDex(emoji: SeltaDexPlayInfoBean) {
        // The work is posted to the handler, so the search and redraw run later on the handler's
        // thread, not inside the caller.
        handler.post {
            // 如果uid包含在目前所有座位uid列表中，就显示
            var position = -1
            seatAdapter?.let {
                // The loop keeps overwriting position, so with duplicate uids the last matching
                // index wins; -1 means the uid is on no adapter seat.
                for ((index, seatUser) in it.data.withIndex()) {
                    if (seatUser?.uid == emoji.uid) {
                        position = index
                    }
                }
            }
            // The emoji is shown on the adapter seat holding its uid. Otherwise it is kept as
            // pending and seat 0 is refreshed so it can play there.
            if (position >= 0) {
                pendingEmoji = emoji
                seatAdapter?.showEmoji(emoji, position)
            } else {
                pendingEmoji = emoji
                setUpFirstSeat(ServiceLocator.get(ChannelDataApi::class.java).getCacheSeatListInfo()[0])
            }
        }
    }



    /**
     * 不播放双svga特效
     */
    override fun playDoubleSvgaEffect(): Boolean {
        return false
    }


    override fun provideFakeLayout(): List<BlockTouchLayout> {
        return listOf()
    }

    /**
     * Detaches the adapter from the list, drops the laid-out child views and resets the seat 0
     * decorator; onDestroyView repeats the detach and removal without the reset.
     */
    override fun onRelease() {
        super.onRelease()
        recyclerView?.apply {
            seatAdapter?.onDetachedFromRecyclerView(this)
            layoutManager?.removeAllViews()
        }
        seatDecorator?.reset()
    }


    /**
     * Runs once after the initial delay. It needs adapter item 0's view to be laid out and does
     * nothing if that view is not found.
     */
    private val showAnchorFollowViewTask = Runnable {
        Logger.debug(TAG, "showAnchorFollowViewTask->start")
        val firstItemView = seatAdapter?.getViewByPosition(0, R.id.dvr_game_seat_view)
        if (firstItemView != null) {
            AnchorFollowViewProvider(view as? ViewGroup, requireActivity(), this, null, firstItemView, seatAdapter)
        }
    }


    /**
     * Publishes each seat's screen centre to ChannelDataApi: seat 0 from seatView under index 0,
     * and adapter item n under index n + 1.
     */
    private val seatPositionTask = Runnable {
        Logger.debug(TAG, "updateSeatPositionTask->start")
        seatView?.let {
            val location = IntArray(2)
            // getLocationOnScreen fills the x and y of the top-left corner; adding width and
            // height gives the rect whose centre is published.
            it.view.getLocationOnScreen(location)
            val rect = Rect(
                location[0],
                location[1],
                location[0] + seatView!!.view.width,
                location[1] + seatView!!.view.height
            )
            ServiceLocator.get(ChannelDataApi::class.java).addOrUpdateSeatPosition(
                0, SeatPosition(
                    0,
                    rect.centerX(),
                    rect.centerY()
                )
            )
        }
        seatAdapter?.let {
            // Items with an attached view are measured directly; items without one get a position
            // estimated from the nearest visible edge view.
            for (position in 0 until seatAdapter!!.itemCount) {
                val seatUser = seatAdapter!!.data[position] as? SeatUser
                var location = IntArray(2)
                val seatPos: SeatPosition
                if (seatUser != null){
                    val v = seatAdapter!!.getViewByPosition(position, R.id.dvr_skill_seat_view)
                    if (v != null) {
                        Logger.debug(TAG, "updateSeatPositionTask---postion:" + position + ", itemView not null")
                        v.getLocationOnScreen(location)
                        val rect = Rect(
                            location[0],
                            location[1],
                            location[0] + v.width,
                            location[1] + v.height
                        )
                        seatPos = SeatPosition(position, rect.centerX(), rect.centerY())
                    } else {
                        // 复用逻辑，根据当前view大小，可视item数量 ，计算位置
                        val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                        val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0
                        val firstView = layoutManager?.findViewByPosition(
                            firstVisiblePosition
                        )
                        val lastView = layoutManager?.findViewByPosition(
                            lastVisiblePosition
                        )
                        Logger.debug(TAG, "updateSeatPositionTask postion:" + position + ", , firstVisiblePosition=" + firstVisiblePosition + ",lastVisiblePosition=" + lastVisiblePosition + " ")

                        if (position < firstVisiblePosition) {
                            // 位于最左边外的数据，进行计算
                            if (firstView == null) {
                                // Without the first visible view there is no anchor, so this seat
                                // is not published in this run.
                                continue
                            } else {
                                firstView.getLocationOnScreen(location)
                                val diff = firstVisiblePosition - position
                                Logger.debug(
                                    TAG,
                                    "updateSeatPositionTask------111 diff=$diff"
                                )

                                val rect = Rect(
                                    location[0] - firstView.width * diff,
                                    location[1],
                                    location[0] - firstView.width * (diff - 1),
                                    location[1] + firstView.height
                                )
                                // Worked example: firstView at x = 300, width 100, diff 2 gives
                                // left = 100, right = 200, and centerX = (100 + 200) / 2 = 150.
                                seatPos =
                                    SeatPosition(position, rect.centerX(), rect.centerY())
                            }
                        } else if (position > lastVisiblePosition) {
                            // 位于最右边外的数据，进行计算
                            if (lastView == null) {
                                continue
                            } else {
                                lastView.getLocationOnScreen(location)
                                val diff = position - lastVisiblePosition
                                Logger.debug(
                                    TAG,
                                    "updateSeatPositionTask------222 diff=$diff"
                                )

                                val rect = Rect(
                                    location[0] + lastView.width * diff,
                                    location[1],
                                    location[0] + lastView.width * (diff + 1),
                                    location[1] + lastView.height
                                )
                                // Worked example: lastView at x = 600, width 100, diff 1 gives
                                // left = 700, right = 800, and centerX = (700 + 800) / 2 = 750.
                                seatPos =
                                    SeatPosition(position, rect.centerX(), rect.centerY())
                            }
                        } else {
                            // A position inside the visible range whose view was not found can be
                            // neither measured nor estimated, so it is skipped in this run.
                            Logger.warn(
                                TAG,
                                "updateSeatPositionTask------333  what happen?"
                            )
                            continue
                        }
                    }
                    // Adapter position 0 is published as seat index 1, because index 0 belongs to
                    // seatView.
                    ServiceLocator.get(ChannelDataApi::class.java)
                        .addOrUpdateSeatPosition(position + 1, seatPos)
                }

            }
        }
    }


    /**
     * Removing any pending run before posting a new one 200 ms later means a burst of calls leads
     * to a single measurement.
     */
    override fun refreshSeatPosition() {
        recyclerView?.removeCallbacks(seatPositionTask)
        recyclerView?.postDelayed(seatPositionTask, 200L)
    }


    private fun updateTopMic(uid: Long?) {
        // UGC rooms get the room owner title; other rooms get the receptionist title.
        val title = if (ServiceLocator.get(ITemplateManager::class.java).isUGC) resources.getString(
            R.string.skill_seat_room_ow_title
        ) else resources.getString(R.string.skill_seat_receptionist_title)
        seatDecorator?.showPrepareTitle(title)
        // Status is read fresh from GameCenterDispatcher's SwitchPlugin on every call, and is null
        // when no status is available.
        val status: Int? =
            GameCenterDispatcher.SwitchPlugin.getInstance().getStatus()
                ?.getStatus()
        Logger.info(TAG, "游戏厂商 $status")
        // Status 1 reads game state from PlayerGameStateApi, status 2 from SollaTorCore. Any other
        // status leaves the game state untouched, though the title above is still set. A null uid
        // passes null state.
        when (status) {
            1 -> {
                seatDecorator?.updateGameState(
                    uid?.let { ServiceLocator.get(PlayerGameStateApi::class.java).getCurrentPlayerGameState(it) },
                    false
                )
            }
            2 -> {
                seatDecorator?.updateGameState(
                    uid?.let { ServiceLocator.get(SollaTorCore::class.java).getCurrentPlayerGameState(it) },
                    false
                )
            }
            else -> {
                return
            }
        }
    }

    override fun initData() {
        super.initData()
        // The 200 ms delay gives the list time to lay out before the tasks measure views.
        recyclerView?.postDelayed(seatPositionTask, 200L)
        // The follow guide needs the first seat's view, once the list is laid out.
        recyclerView?.postDelayed(showAnchorFollowViewTask, 200L)
        // 滑动停止后再刷新麦位位置
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger.debug(TAG, "onScrollStateChanged newState->$newState")
                // Only the idle state re-posts the measurement, so positions are not published
                // while the list is dragging or settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    this@MiniGameRoomSeatComponent.recyclerView?.removeCallbacks(seatPositionTask)
                    this@MiniGameRoomSeatComponent.recyclerView?.postDelayed(seatPositionTask, 200L)
                }
            }
        })
    }

    override fun onEventBind() {
        super.onEventBind()
        if (null == eventBinder) {
            eventBinder = MiniGameRoomSeatEventBinder()
        }
        // Binds this component to the reused binder on every onEventBind.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinding keeps the binder, so the next onEventBind reuses it.
        eventBinder?.unBindEvent()
    }



    /**
     * Rebuilds every seat from ChannelDataApi's cached seat list; the event itself is only logged.
     */
    fun onMiniGamePlayerListUpdateEvent(args: MiniGamePlayerListEvent) {
        Logger.debug(TAG, " onMiniGamePlayerListUpdateEvent " + args)
        updateSeatView(ServiceLocator.get(ChannelDataApi::class.java).getCacheSeatListInfo())
    }

    /**
     * Uses the status carried by the event: status 2 triggers a fresh fetch from SollaTorCore, and
     * other values are only logged.
     */
    fun onMiniGameStateEvent(args: PlayerStateEvent) {
        val status = args.gameCenterStatus?.status
        Logger.info(TAG, " onMiniGamePlayerStateUpdateEvent2 " + status)
        if (status == 2) {
            fetchSollaTorState()
        }
    }

    /**
     * Uses the dispatcher's current status, not the event's. Status 1 refreshes only the uids in
     * the event's state list; status 2 redraws seat 0's game state and every adapter item.
     */
    fun onMiniGamePlayerStateUpdateEvent(args: MiniGameStateEvent) {
        val status: Int? =
            GameCenterDispatcher.SwitchPlugin.getInstance().getStatus()
                ?.getStatus()
        Logger.info(TAG, " onMiniGamePlayerStateUpdateEvent " + status)
        if (status == 1) {
            updateGameState(args.stateList.keys.toList())
        } else if (status == 2) {
            updateTopMic(seatDecorator?.getUid())
            seatAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * For each uid, seat 0 is refreshed when it shows that uid, and the last adapter item holding
     * that uid is refreshed. indexOfLast gives -1 when no item matches, and that case is skipped.
     */
    private fun updateGameState(playerList: List<Long>) {
        handler.post {
            playerList.forEach {
                if (seatDecorator?.getUid() == it) {
                    updateTopMic(it)
                }
                val position = seatAdapter?.data?.indexOfLast { skillSeatUser ->
                    (skillSeatUser as? SeatUser)?.uid == it
                }
                if (position != null && position >= 0) {
                    seatAdapter?.refreshItem(position)
                }
            }
        }
    }

    /**
     * 手动同步游戏麦位信息
     */
    private fun fetchSollaTorState() {
        // The room id is taken from the cached room info at call time.
        val roomId: Long = ServiceLocator.get(CachedRoomInfoService::class.java).roomId
        ServiceLocator.get(SollaTorCore::class.java)?.fetchSollaTor(roomId)
    }

    /**
     * 变声设置更新后刷新麦位
     */
    override fun onUserVoiceChangerSettingUpdateEvent(args: VoiceChangerSettingEvent) {
        Logger.info(TAG, "onUserVoiceChangerSettingUpdateEvent")
        // Voice-changer updates redraw every adapter item; seat 0 is not redrawn here.
        seatAdapter?.notifyDataSetChanged()
    }


    /**
     * Unregisters from SollaTorCore, matching onCreateView, and removes both delayed tasks so
     * neither runs after the view is gone. showAnchorFollowViewTask calls requireActivity, which
     * throws once the fragment is detached.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ServiceLocator.get(SollaTorCore::class.java)?.unRegisterSollaTor()
        recyclerView?.removeCallbacks(seatPositionTask)
        recyclerView?.removeCallbacks(showAnchorFollowViewTask)
        recyclerView?.apply {
            seatAdapter?.onDetachedFromRecyclerView(this)
            layoutManager?.removeAllViews()
        }
    }

    companion object{
        @NewFragment
        @JvmStatic
        fun newInstance(): MiniGameRoomSeatComponent {
            return MiniGameRoomSeatComponent()
        }
    }

}
