/*
 * Keeps a cached list of play entries for the room menu and refreshes it from the server only
 * while the current room tag group type is PC_SKILL or PC_SKILL_TEAM_FIGHT. A refresh can come
 * from login success, channel entry, a tag group type change, the logged-in user going up a seat,
 * a seat list change on key 0, or an explicit reqPlayBiz call. init must run first, since it binds
 * events and starts the seat stream, and unInit undoes both. A successful non-empty response
 * replaces the cache and posts PlayBizCacheUpdatedEvent so readers can call getPlayBizCache.
 */
package com.yy.dreamer.zensatra.ui.components.menu

import roomdetail.ChannelEnterArgs
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.zensatra.ui.components.menu.PlayEntranceBean as PlayBiz
import roominfo.RoomInfoApi
import zensatra.ZensaTraService
import seatevents.ChannelEventBinder
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.util.log.Logger
import loginevents.LoginSuccessEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import locator.ServiceLocator

class PlayBizMenuPresenter : PlayBizProvider, EventCompat {

    /**
     * Created on the first onEventBind and reused by later binds.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Kept so unInit can dispose the seat list stream started in init.
     */
    private var seatSubscription: Disposable? = null

    private val logTag = "MenuData"

    private val repository: PlayBizRepository = PlayBizRepository()

    /**
     * Holds the last server result with nulls removed and is written on the main thread by
     * handlePlayBizResult.
     */
    private val playBizCache = mutableListOf<PlayBiz?>()

    /**
     * Reads the tag group type at call time, so a refresh follows the room's current type; from
     * only labels the log line.
     */
    private fun reloadIfZensaTra(from: String) {
        val cur = ServiceLocator.get(RoomInfoApi::class.java).getCurrentZWRoomTagGroupType()
        Logger.info(
            logTag,
            "check query from=" + from + ", cur= " + cur
        )

        // The body runs exactly once, because the break always ends the loop after the when.
        ISOLATER@do {
            when (cur) {
                ZWRoomTagGroupType.PC_SKILL,
                ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT -> requestPlayBiz()
                else -> {}
            }
            break@ISOLATER
        } while (true)
    }

    /**
     * Only the entry under key 0 is checked: a refresh runs when its uid equals the logged-in uid,
     * and the change is ignored when it differs or key 0 is absent.
     */
    private fun onSeatUserChanged(seatUserInfos: ConcurrentHashMap<Int, SeatUser>) {
        seatUserInfos[0]?.let {
            if (it.uid == LoginHelper.getUid()) {
                reloadIfZensaTra("座位变更")
            }
        }
    }

    override fun init() {
        onEventBind()
        // With subscribeOn io and no observeOn, onSeatUserChanged runs off the main thread; any
        // request it starts moves its result back to main.
        seatSubscription = ServiceLocator.get(ZensaTraService::class.java).watchSeatListInfoChange()
            .subscribeOn(Schedulers.io())
            .subscribe(
                Consumer {
                    onSeatUserChanged(it as ConcurrentHashMap<Int, SeatUser>)
                },
            )
    }

    private fun requestPlayBiz() {
        // With no cached room detail the family id is null and is passed on as is, while the room
        // id is sent as a string.
        val roomDetailInfo = ServiceLocator.get(RoomInfoApi::class.java).getCachedRoomDetailInfo()

        val familyId = roomDetailInfo?.familyId
        val roomId = ServiceLocator.get(RoomInfoApi::class.java).getRoomId().toString()

        repository.queryPlayBiz2(familyId, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    handlePlayBizResult(it as List<PlayBiz?>?)
                },
                Consumer {
                    handlePlayBizError(it)
                },
            )
    }

    private fun handlePlayBizResult(playBizList: List<PlayBiz?>?) {
        Logger.info(logTag, "#更多面板#玩法# 服务数据 $playBizList")
        // Clearing before the check means a null or empty response leaves the cache empty and,
        // through the early return, posts no update event.
        playBizCache.clear()
        if (playBizList.isNullOrEmpty()) {
            return
        }
        playBizCache.addAll(playBizList.filterNotNull())

        EventBus.getDefault().post(PlayBizCacheUpdatedEvent())

    }

    private fun handlePlayBizError(e: Throwable) {
        Logger.error(logTag, "#更多面板#玩法# 服务数据 错误 $e")
    }

    override fun canPlay(playType: String): Single<BaseEntity> {
        val subSid = ServiceLocator.get(RoomInfoApi::class.java).getRoomSubSid()
        // The Single is returned without subscribing, so the caller picks the schedulers and
        // handles errors.
        return repository.queryCanPlay(playType, subSid)
    }

    override fun getPlayBizCache(): List<PlayBiz?> {
        Logger.info(logTag, "getPlayBizCache ${playBizCache.size}")
        // Returns a copy, so callers neither change the cache nor see later updates through it.
        return playBizCache.toList()
    }

    override fun unInit() {
        onEventUnBind()
        seatSubscription?.takeIf { !it.isDisposed }?.dispose()
    }

    override fun onEventBind() {
        val eb = eventBinder ?: MenuEventBinder().also { eventBinder = it }
        eb.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    fun onLoginSuccess(event: LoginSuccessEvent) {
        reloadIfZensaTra("onLoginSuccess")
    }

    fun onRoomDetailInfoEvent1(event: ChannelEnterArgs) {
        reloadIfZensaTra("onRoomDetailInfoEvent1")
    }

    fun onRoomTagGroupTypeChange(event: RoomTagGroupTypeChangeEventArgs) {
        reloadIfZensaTra("onRoomDetailInfoEvent")
    }

    /**
     * Requests the list only when the room has one of the two tag group types and the event
     * reports the logged-in user going up a seat.
     */
    fun onZensaTraUpSeatEvent(event: ChannelEventBinder) {
        val roomType = ServiceLocator.get(RoomInfoApi::class.java).getCurrentZWRoomTagGroupType()

        val isZensaTra = roomType == ZWRoomTagGroupType.PC_SKILL ||
            roomType == ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT

        val isUpSeat = event.isUpSeat && event.uid == LoginHelper.getUid()

        Logger.info(logTag, "onZensaTraUpSeatEvent $roomType, $isZensaTra, $isUpSeat")

        if (!isZensaTra) {
            return
        }

        if(isUpSeat) {
            requestPlayBiz()
        }
    }

    override fun reqPlayBiz() {
        requestPlayBiz()
    }

}
