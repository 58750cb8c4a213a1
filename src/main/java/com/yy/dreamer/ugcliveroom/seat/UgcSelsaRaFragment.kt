/*
 * Shows a room's nine seats, keeps them in step with the seat service and reacts to taps,
 * speaking-volume updates and emoji play events. onViewCreated collects the nine views in index
 * order, draws them once from the cached seat map, then redraws them from the seat-change stream
 * on the main thread. refreshSeats turns the seat map into one KtvSeatInfo per index, hands each
 * to its view, keeps the list and reports uids and indexes to KtvSeatRegistry listeners. Volume
 * events mutate those stored KtvSeatInfo objects in place. seatViews must be filled before the
 * first refreshSeats, because refresh finds each view by its seat index.
 */
package com.yy.dreamer.ugcliveroom.seat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import audiovolume.AudioVolumeEvent
import roomdetail.ChannelEnterArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import joinchannel.JoinChannelEvent as ChannelStateArgs
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.media.channel.AudioVolumeInfo
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatInfo
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatStyle
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.dreamer.ugcliveroom.seat.view.UgcGameSelsaRaView
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.bratevik.api.utils.FP
import seatemojievent.ChannelEvent
import greet.GreetEventBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import app.model.resource.SeatIndexEvent
import zensatra.ZensaTraService
import java.util.concurrent.ConcurrentHashMap
import userinfo.UserInfoTabs

class UgcSelsaRaFragment : BaseRoomComponent() {
    private var rootView: View? = null
    private var seatView0: UgcGameSelsaRaView? = null
    private var seatView1: UgcGameSelsaRaView? = null

    private var seatView2: UgcGameSelsaRaView? = null

    private var seatView3: UgcGameSelsaRaView? = null

    private var seatView4: UgcGameSelsaRaView? = null

    private var seatView5: UgcGameSelsaRaView? = null

    private var seatView6: UgcGameSelsaRaView? = null

    private var seatView7: UgcGameSelsaRaView? = null

    private var seatView8: UgcGameSelsaRaView? = null

    /**
     * Views in seat-index order 0..8, so a list position is the seat index used by refreshSeats,
     * onSeatUserListUpdate and the click handlers.
     */
    private var seatViews: MutableList<UgcGameSelsaRaView>? = null
    /**
     * Seat list from the last refresh, in the same index order; volume updates change its items in
     * place rather than replacing it.
     */
    private var seatInfoList: List<KtvSeatInfo>? = null
    /**
     * Volume info from the latest AudioVolumeEvent keyed by uid; while it is still null,
     * refreshSeats marks no seat as inSeatMap.
     */
    private var uidMap: Map<Long?, AudioVolumeInfo>? = null
    private var eventBinder: EventBinder? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sampling event recorded when the view is created; refreshSeats records "event2" after
        // each seat redraw.
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event1")

        rootView = inflater.inflate(R.layout.fragment_ugc_live_seat, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // Created once and reused, so each later bind cycle binds the same binder again.
        if (eventBinder == null) {
            eventBinder = GreetEventBinder()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    @BusEvent(runOnMainThread = true)
    fun onChannelState(args: ChannelStateArgs) {

    }

    @BusEvent
    fun onChannelLeave(event: ChannelLeaveEvent) {

    }

    @BusEvent(runOnMainThread = true)
    fun onChannelEnter(args: ChannelEnterArgs) {


    }

    @BusEvent
    fun onChannelSeltaDexPlayEvent(channelEvent: ChannelEvent) {
        // Not marked runOnMainThread, so the play is deferred through handler instead of touching
        // views here.
        Logger.debug(TAG, "onChannelSeltaDexPlayEvent")
        showSeltaDex(channelEvent.emojiInfo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated on every view creation, so views from an earlier view hierarchy are dropped
        // before the nine new ones are added.
        seatViews = ArrayList()
        // Each click listener captures its own fixed index, which onSeatClick turns into a seat
        // number for empty seats.
        seatView0 = view.findViewById<View>(R.id.ktv_seat_view_0) as UgcGameSelsaRaView?
        seatView0?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 0)

        }
        seatViews?.add(seatView0!!)
        seatView1 = view.findViewById<View>(R.id.ktv_seat_view_1) as UgcGameSelsaRaView?
        seatView1?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 1)
        }
        seatViews?.add(seatView1!!)
        seatView2 = view.findViewById<View>(R.id.ktv_seat_view_2) as UgcGameSelsaRaView?
        seatView2?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 2)

        }
        seatViews?.add(seatView2!!)
        seatView3 = view.findViewById<View>(R.id.ktv_seat_view_3) as UgcGameSelsaRaView?
        seatView3?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 3)

        }
        seatViews?.add(seatView3!!)
        seatView4 = view.findViewById<View>(R.id.ktv_seat_view_4) as UgcGameSelsaRaView?
        seatView4?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 4)

        }
        seatViews?.add(seatView4!!)
        seatView5 = view.findViewById<View>(R.id.ktv_seat_view_5) as UgcGameSelsaRaView?
        seatView5?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 5)

        }
        seatViews?.add(seatView5!!)
        seatView6 = view.findViewById<View>(R.id.ktv_seat_view_6) as UgcGameSelsaRaView?
        seatView6?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 6)

        }
        seatViews?.add(seatView6!!)
        seatView7 = view.findViewById<View>(R.id.ktv_seat_view_7) as UgcGameSelsaRaView?
        seatView7?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 7)

        }
        seatViews?.add(seatView7!!)
        seatView8 = view.findViewById<View>(R.id.ktv_seat_view_8) as UgcGameSelsaRaView?
        seatView8?.setOnClickListener {
            onSeatClick(it as UgcGameSelsaRaView, 8)

        }
        seatViews?.add(seatView8!!)
        // Draws from the cached map first so the seats appear without waiting for the first change
        // from the stream.
        refreshSeats(
            DartsApi.getDartsNullable(ZensaTraService::class.java)
                .getCacheSeatListInfo()
        )

        // Registered with addDisposable so the subscription belongs to this component; stream
        // errors are only logged and the seats keep their last state.
        addDisposable(
            DartsApi.getDartsNullable(ZensaTraService::class.java)
                .watchSeatListInfoChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { seatInfoList -> onSeatInfoChanged(this, seatInfoList) },
                    { error -> logError(error) }
                )
        )
    }

    private fun onSeatClick(seatView: UgcGameSelsaRaView, index: Int) {
        Logger.info(
            TAG,
            "onSeatClick seatInfo=${seatView.currentKtvSeatInfo}, index=$index "
        )
        // A seat counts as taken only when its uid is above 0; a null seat info or uid 0 falls
        // through to the empty-seat branch.
        if ((seatView.currentKtvSeatInfo?.uid ?: 0L) > 0) {
            // Tapping your own seat opens the SeltaDex component; tapping someone else's opens
            // their user card.
            if (seatView.currentKtvSeatInfo?.uid == LoginHelper.getUid()) { // 自己
                activity?.let {
                    CoreApiManager.getInstance().getApi<IChannelSeltaDexApi>(IChannelSeltaDexApi::class.java)?.showSeltaDexComponent(it, it.supportFragmentManager,Bundle())
                }
            } else {
                activity?.let {
                    CoreApiManager.getInstance().getApi<IChannelUserCardApi>(IChannelUserCardApi::class.java)
                        .show(
                            it,
                            it.supportFragmentManager,
                            seatView.currentKtvSeatInfo!!.uid,
                            true,
                            UserInfoTabs.getUserInfoTabKey()
                        )
                }
            }
        } else {
            // empty seat: request the seat by its 1-based number
            EventBus.getDefault().post(SeatIndexEvent(index + 1))
        }
    }


    private fun showSeltaDex(emoji: SeltaDexPlayInfoBean) {
        handler.post(Runnable { playSeltaDex(this, emoji) })
    }

    /**
     * Index 0 gets a fixed label and every other seat an empty one; uid is not read.
     */
    private fun getSeatLabel(seatIndex: Int, uid: Long): String {
        if (seatIndex == 0) {
            return "房主"
        }
        return ""
    }

    /**
     * Always walks indexes 0..8 whatever the map holds: keys outside that range are ignored, and a
     * missing key gives an empty seat that carries only its lock state and label.
     */
    private fun refreshSeats(seatInfoMap: ConcurrentHashMap<Int, SeatUser>) {
        val seatInfoList = ArrayList<KtvSeatInfo>()
        var uidIndexMap = HashMap<Int, Long>()
        for (index in 0..8) {
            var seatUser = seatInfoMap.get(index)
            // 每次 ui 刷新, 将列表数据存在内存中
            val seatInfo = if (seatUser != null) {
                KtvSeatInfo(
                    seatUser!!.uid,
                    seatUser!!.userAvatar,
                    uidMap?.containsKey(seatUser!!.uid) ?: false,
                    DartsApi.getDartsNullable(ZensaTraService::class.java).isSeatLock(index),
                    getSeatLabel(index, seatUser!!.uid),
                    KtvSeatStyle.ROOM_OW,
                    seatUser!!.gender
                )
            } else {
                val label = getSeatLabel(index, 0L)
                KtvSeatInfo(
                    isLocked = DartsApi.getDartsNullable(ZensaTraService::class.java).isSeatLock(index),
                    label = label
                )
            }

            // Empty seats are recorded with uid 0, so listeners get all nine indexes. Example: map
            // {0: 100, 2: 200} gives {0:100, 1:0, 2:200, 3..8:0}.
            uidIndexMap.put(index, (seatUser?.uid ?: 0L))
            seatInfoList.add(seatInfo)
            // Each seat info goes to the view at the same index.
            seatViews?.get(index)?.setSeatInfo(seatInfo)
        }

        this.seatInfoList = seatInfoList
        // Only taken seats, in seat order; for the example above this is [100, 200].
        val uids = seatInfoList.filter { item -> item.uid > 0 }
            .map { seatInfo -> seatInfo.uid } as MutableList<Long>
        // Every registered listener receives both the uid list and the index map on each refresh.
        KtvSeatRegistry.getSeatListeners().forEach {
            it.onSeatUidsUpdated(uids)
            it.onSeatIndexesUpdated(uidIndexMap)
        }
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event2")
    }

    @BusEvent(runOnMainThread = true)
    fun onSeatUserListUpdate(audioVolumeEvent: AudioVolumeEvent) {
        val volumeInfoList = audioVolumeEvent.getVolumeInfoList()
        // Replaced on every event; if a uid appears twice, associateBy keeps the last entry.
        uidMap = volumeInfoList.associateBy { audioInfo -> audioInfo.uid }
        // No seats drawn yet, so only uidMap is kept; the next refreshSeats reads it when building
        // seats.
        if (FP.empty(seatInfoList)) {
            return
        }
        seatInfoList?.forEachIndexed { index, seatInfo ->
            var inMap = uidMap?.containsKey(seatInfo.uid) ?: false
            // Only seats whose inSeatMap actually flips are redrawn, so a repeat volume event with
            // the same speakers touches no view.
            if (seatInfo.inSeatMap != inMap) {
                seatInfo.inSeatMap = inMap
                seatViews?.getOrNull(index)?.setSeatInfo(seatInfo)
            }
        }
    }


    /**
     * Helpers take the fragment as a parameter and reach its private members through it.
     */
    companion object {
        private const val TAG = "UgcSelsaRaFragment"
        private fun onSeatInfoChanged(
            fragment: UgcSelsaRaFragment,
            seatInfoList: ConcurrentHashMap<Int, SeatUser>
        ) {
            // Called from the seat-change subscription, already on the main thread because of
            // observeOn.
            fragment.refreshSeats(seatInfoList)
        }

        private fun playSeltaDex(
            fragment: UgcSelsaRaFragment,
            emoji: SeltaDexPlayInfoBean
        ) {
            // The emoji plays on every view whose current seat uid equals the event's uid; a uid
            // not seated plays nothing.
            if (fragment.seatViews != null) {
                for (view in fragment.seatViews!!) {
                    if (view.currentKtvSeatInfo != null && view.currentKtvSeatInfo!!.uid == emoji.uid) {
                        // emojiDynamic is asserted non-null, so an event without it throws here.
                        view.playSvgaEmoji(
                            emoji.emojiDynamic!!,
                            emoji.replayTimes
                        )
                    }
                }
            }
        }

        private fun logError(error: Throwable) {
            // Logged with an empty message and the throwable as the only detail.
            Logger.error(TAG, "", error)
        }
    }
}
