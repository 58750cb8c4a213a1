/*
 * Base screen component for a KTV room with nine seats. It inflates the seat layout and gives each
 * of the nine seat views a click handler that passes its fixed index to onSeatClicked. It
 * registers itself with Ktv.seatRegistry once the views exist and unregisters when the view is
 * destroyed. Subclasses supply seat data through setSeatItems. updateSeatMembers flags the seats
 * whose uid appears in a volume event as singing, and rebinds only the seats that changed.
 * Ordered-song changes rebuild a list of distinct singer uids, which subclasses read through the
 * protected getters.
 */
package com.yy.dreamer.baseroom.common.ktv.seat

import roomdetail.RoomDetailInfoEvent as ChannelEnterArgs
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import audiovolume.AudioVolumeEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnelor.ktvprotocol.bean.OrderedSongInfo
import com.zalnelor.ktvui.base.Ktv
import com.zalnelor.ktvui.base.KtvListenerRegistry
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.media.channel.AudioVolumeInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.bratevik.api.utils.FP

/**
 * Subclasses must implement onSeatClicked. The seatItems they provide are matched to seat views by
 * position.
 */
abstract class KtvBaseSeatComponent :
    BaseRoomComponent(),
    KtvListenerRegistry {
    private var fragmentView: View? = null
    private var seatView0: KtvSeatView? = null
    private var seatView1: KtvSeatView? = null
    private var seatView2: KtvSeatView? = null
    private var seatView3: KtvSeatView? = null
    private var seatView4: KtvSeatView? = null
    private var seatView5: KtvSeatView? = null
    private var seatView6: KtvSeatView? = null
    private var seatView7: KtvSeatView? = null
    private var seatView8: KtvSeatView? = null
    /**
     * Filled in order 0 to 8 in onViewCreated, so a list index equals the click index and the
     * matching seatItems position.
     */
    private var seatViews: MutableList<KtvSeatView>? = null
    private var seatItems: List<KtvSeatInfo>? = null
    /**
     * Replaced whole on every volume event. associateBy keeps the last entry when a uid repeats.
     */
    private var uidToUser: Map<Long, AudioVolumeInfo>? = null
    private var orderedSongs: List<OrderedSongInfo>? = null
    /**
     * Singer uids in order of first appearance in the ordered-song list.
     */
    private var singerUids: List<Long>? = null
    private var eventBinder: EventBinder? = null

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 录制点位:座位区域加载
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)
            .addEvent("event1")
        val view = inflater.inflate(R.layout.fragment_ktv_base_seat, container, false)
        this.fragmentView = view
        return view
    }

    override fun onDestroyView() {
        // Undoes the register call at the end of onViewCreated before the base class tears the
        // view down.
        Ktv.seatRegistry.unregister(this)
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is built once and reused across bind and unbind cycles. Unbinding keeps the
        // instance.
        if (eventBinder == null) {
            eventBinder = KtvBaseSeatEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * No-op hooks for subclasses to override.
     */
    open fun onChannelState(args: ChannelStateArgs) {
    }

    open fun onChannelLeave(args: ChannelLeaveEvent) {
    }

    open fun onChannelEnter(args: ChannelEnterArgs) {
    }

    open fun updateSeatMembers(args: AudioVolumeEvent) {
        uidToUser = args.volumes.associateBy { it.uid }
        // With no seat items, only the volume map is refreshed, and getUidToUser still returns the
        // latest data.
        if (!FP.empty(seatItems)) {
            seatItems?.forEachIndexed { index, seat ->
                val isSinging = uidToUser?.containsKey(seat.uid) == true
                if (seat.isSinging != isSinging) {
                    seat.setSinging(isSinging)
                    // getOrNull skips any seat item beyond the ninth view.
                    seatViews?.getOrNull(index)?.bindSeatInfo(seat)
                }
            }
        }
    }

    override fun onOrderedSongInfoListChange(
        orderedSongList: MutableList<OrderedSongInfo>
    ) {
        orderedSongs = orderedSongList
        // 去重后的演唱者 uid 列表
        singerUids = if (FP.empty(orderedSongList)) {
            emptyList()
        } else {
            buildList {
                // orderedSongs was just set from the non-null parameter.
                orderedSongs!!.forEach { info ->
                    info.singerUid?.let { uid ->
                        if (!contains(uid)) {
                            add(uid)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh list on each view creation, so a recreated view does not keep stale seat views.
        seatViews = mutableListOf()
        this.seatView0 = view.findViewById(R.id.ktv_seat_view_0)
        seatView0?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 0)
        }
        // The !! throws if the layout lacks any of the nine seat ids.
        seatViews!!.add(this.seatView0!!)
        this.seatView1 = view.findViewById(R.id.ktv_seat_view_1)
        seatView1?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 1)
        }
        seatViews!!.add(this.seatView1!!)
        this.seatView2 = view.findViewById(R.id.ktv_seat_view_2)
        seatView2?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 2)
        }
        seatViews!!.add(this.seatView2!!)
        this.seatView3 = view.findViewById(R.id.ktv_seat_view_3)
        seatView3?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 3)
        }
        seatViews!!.add(this.seatView3!!)
        this.seatView4 = view.findViewById(R.id.ktv_seat_view_4)
        seatView4?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 4)
        }
        seatViews!!.add(this.seatView4!!)
        this.seatView5 = view.findViewById(R.id.ktv_seat_view_5)
        seatView5?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 5)
        }
        seatViews!!.add(this.seatView5!!)
        this.seatView6 = view.findViewById(R.id.ktv_seat_view_6)
        seatView6?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 6)
        }
        seatViews!!.add(this.seatView6!!)
        this.seatView7 = view.findViewById(R.id.ktv_seat_view_7)
        seatView7?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 7)
        }
        seatViews!!.add(this.seatView7!!)
        this.seatView8 = view.findViewById(R.id.ktv_seat_view_8)
        seatView8?.setOnClickListener {
            onSeatClicked(it as KtvSeatView, 8)
        }
        seatViews!!.add(this.seatView8!!)
        // Registered only after all nine views are in seatViews.
        Ktv.seatRegistry.register(this)
    }

    abstract fun onSeatClicked(seatView: KtvSeatView, index: Int)

    protected fun getUidToUser(): Map<Long, AudioVolumeInfo>? {
        return uidToUser
    }

    /**
     * Stores the caller's list as is. updateSeatMembers later mutates these same seat objects
     * through setSinging.
     */
    protected fun setSeatItems(unit: MutableList<KtvSeatInfo>?) {
        seatItems = unit
    }

    protected fun getSeatView0(): KtvSeatView? {
        return seatView0
    }

    protected fun getSeatViews(): MutableList<KtvSeatView>? {
        return seatViews
    }

    protected fun getSingerUids(): List<Long>? {
        return singerUids
    }

    protected fun getRootView(): View? {
        return fragmentView
    }
}
