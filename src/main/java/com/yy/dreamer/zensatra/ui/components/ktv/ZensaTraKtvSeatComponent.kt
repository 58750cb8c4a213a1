/*
 * Renders a nine-seat KTV strip and routes taps on those seats. Seat data is a map from seat index
 * to SeatUser, read from ZensaTraService's cache. refreshSeats rebuilds every seat from that map
 * when the view is created, when the service's seat stream emits on the main thread, and when the
 * ordered-song list changes. Each refresh binds the seat views, stores the items, tells every
 * KtvSeatRegistry listener the occupied uids and the index-to-uid map, and records a load sample.
 * SeltaDex play events are posted to the handler and animate the seat whose uid matches.
 */
package com.yy.dreamer.zensatra.ui.components.ktv

import seatemojievent.ChannelEvent
import zensatra.ZensaTraService
import eventbinder.EventBinderFactory
import app.model.resource.SeatIndexEvent
import android.os.Bundle
import android.view.View
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvprotocol.bean.OrderedSongInfo
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.baseroom.common.ktv.seat.KtvBaseSeatComponent
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatStyle
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatView
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatInfo
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.bratevik.api.utils.FP
import io.reactivex.android.schedulers.AndroidSchedulers
import locator.ServiceLocator
import userinfo.UserInfoTabs
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 麦位组件，处理麦位相关渲染和逻辑
 */
class ZensaTraKtvSeatComponent : KtvBaseSeatComponent() {
    private var eventBinder: EventBinder? = null

    /**
     * The work is posted to the handler, so the seat views are touched later on the handler's
     * thread. Matching is by uid, not seat index, so every seat view currently showing that uid
     * plays the emoji.
     */
    private fun postSeltaDex(emojiInfo: SeltaDexPlayInfoBean) {
        handler.post {
            getSeatViews()?.forEach { seatView ->
                val currentSeatInfo = seatView.currentKtvSeatInfo
                if (currentSeatInfo != null && currentSeatInfo.uid == emojiInfo.uid) {
                    seatView.playSvgaEmoji(emojiInfo.emojiDynamic!!, emojiInfo.replayTimes)
                }
            }
        }
    }

    fun onSeltaDexPlayEvent(event: ChannelEvent) {
        Logger.debug("ZensaTraKtvSeatComponent", "onChannelSeltaDexPlayEvent")
        postSeltaDex(event.emojiInfo)
    }

    /**
     * Runs once per seat index from 0 to 8. The map is only read here, and a missing key means an
     * empty seat.
     */
    private fun refreshSeats(seatInfoMap: ConcurrentHashMap<Int, SeatUser>) {
        val ktvSeatInfoList = mutableListOf<KtvSeatInfo>()
        val seatIndexMap: HashMap<Int, Long> = HashMap()

        // 填充列表
        for (index in 0..8) {
            val seatUser = seatInfoMap[index]
            // An occupied seat takes the user's uid, avatar, gender, label and style. Its flag is
            // true only when getUidToUser() already holds that uid. Both kinds of seat take the
            // lock state from ZensaTraService for the same index.
            val ktvSeatInfo: KtvSeatInfo = if (seatUser != null) {
                KtvSeatInfo(
                    seatUser.uid,
                    seatUser.userAvatar,
                    getUidToUser()?.containsKey(seatUser.uid) == true,
                    DartsApi.getDartsNullable(ZensaTraService::class.java).isSeatLock(index),
                    resolveSeatLabel(index, seatUser),
                    resolveSeatStyle(seatUser),
                    seatUser.gender
                )
            } else {
                KtvSeatInfo(
                    label = resolveSeatLabel(index, null),
                    isLocked = DartsApi.getDartsNullable(ZensaTraService::class.java).isSeatLock(index)
                )
            }

            // Empty seats are written as uid 0, so listeners always get all nine indices.
            seatIndexMap[index] = seatUser?.uid ?: 0

            ktvSeatInfoList.add(ktvSeatInfo)
            getSeatViews()?.get(index)?.bindSeatInfo(ktvSeatInfo)
        }

        // The views are bound one by one above, and the whole list is also handed to the base
        // class through setSeatItems.
        setSeatItems(ktvSeatInfoList)

        // The filter keeps every seat with a positive uid, so onSingerUidsChanged receives all
        // seated users, not only those in getSingerUids().
        val singerSeatInfoList = ktvSeatInfoList.filter { it.uid > 0 }
        val singerUid = singerSeatInfoList.map { it.uid } as MutableList<Long>

        KtvSeatRegistry.getListeners().forEach { listener ->
            listener.onSingerUidsChanged(singerUid)
            listener.onSeatUidsChanged(seatIndexMap)
        }

        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event2")
    }

    /**
     * The singer check comes before the seat-0 check. With getSingerUids() = [42, 7], user 42 on
     * any seat gets the singer label. User 7 on seat 0 gets the host label instead, because
     * indexOf returns 1. The seat-0 text depends on whether the template is UGC, and every other
     * seat gets an empty label.
     */
    private fun resolveSeatLabel(seatIndex: Int, seatUser: SeatUser?): String {
        if (seatUser != null && !FP.empty(getSingerUids()) && getSingerUids()!!.indexOf(seatUser.uid) == 0) {
            return "演唱"
        }

        if (seatIndex == 0) {
            return if (ServiceLocator.get(ITemplateManager::class.java).isUGC()) "房主" else "接待"
        }

        return ""
    }

    /**
     * It uses the same first-singer test as resolveSeatLabel. Every non-singer seat, including an
     * empty one, gets ROOM_OW.
     */
    private fun resolveSeatStyle(seatUser: SeatUser?): KtvSeatStyle? {
        if (seatUser != null && !FP.empty(getSingerUids()) && getSingerUids()!!.indexOf(seatUser.uid) == 0) {
            return KtvSeatStyle.SINGER
        }
        return KtvSeatStyle.ROOM_OW
    }

    override fun onSeatClicked(seatView: KtvSeatView, index: Int) {
        Logger.info("ZensaTraKtvSeatComponent", "onSeatClick seatInfo=${seatView.currentKtvSeatInfo}, index=$index")
        // A seat without info counts as uid 0 and goes to the empty-seat branch.
        val uid = seatView.currentKtvSeatInfo?.uid ?: 0
        if (uid > 0) {
            // Tapping your own seat opens the SeltaDex panel with an empty Bundle. Nothing happens
            // if the component has no activity.
            if (seatView.currentKtvSeatInfo?.uid == LoginHelper.getUid()) {
                activity?.let { fragmentActivity ->
                    CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)
                        ?.showSeltaDexComponent(fragmentActivity, fragmentActivity.supportFragmentManager, Bundle())
                }
            } else {
                activity?.let { fragmentActivity ->
                    val userCardApi = CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                    userCardApi.show(fragmentActivity, fragmentActivity.supportFragmentManager, seatView.currentKtvSeatInfo!!.uid, true, UserInfoTabs.getUserInfoTabKey())
                }
            }

        } else {
            // The event carries a one-based index, so tapping seat index 2 posts
            // SeatIndexEvent(3).
            EventBus.getDefault().post(SeatIndexEvent(index + 1))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across repeated bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = EventBinderFactory()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onOrderedSongInfoListChange(orderedSongList: MutableList<OrderedSongInfo>) {
        super.onOrderedSongInfoListChange(orderedSongList)
        // Labels and styles depend on getSingerUids(), so the seats are rebuilt from the cached
        // seat map. The rebuild is posted to the root view's queue, and it is skipped if there is
        // no root view.
        getRootView()?.post {
            refreshSeats(DartsApi.getDartsNullable(ZensaTraService::class.java).getCacheSeatListInfo())
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshSeats(
            DartsApi.getDartsNullable(ZensaTraService::class.java).getCacheSeatListInfo()
        )

        // The first render comes from the cache before the subscription starts. An error is only
        // logged, and by RxJava rules it ends the stream, so no later seat changes arrive.
        addDisposable(DartsApi.getDartsNullable(ZensaTraService::class.java).watchSeatListInfoChange().observeOn(AndroidSchedulers.mainThread()).subscribe({
            refreshSeats(it)
        }, {
            Logger.error("ZensaTraKtvSeatComponent", "", it)
        }))
    }

    companion object
}
