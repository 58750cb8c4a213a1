/*
 * Shows a value on each seat decorator of a room's seat row and opens user cards when a seat is
 * tapped. When a SeltaLix show or score-update event arrives on the bus, it re-reads the cached
 * seat list and lays out each seat's value again. While the SeltaLix state is shown, GAME_VALUE
 * seats take their score from a per-uid score map; every other case is left to the base class.
 * Events bind through a proxy in onEventBind and unbind in onEventUnBind.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat

import pk.SeltaLixShowEvent as SyriRelQueueProvider
import pk.PkScoreUpdateEvent as SeltaLixUpdateEvent
import roominfo.RoomInfoApi as CachedRoomInfoService
import zensatra.ZensaTraService as ChannelDataApi
import pk.SeltaLixApi
import usercard.UserCardDefaults
import activityutil.ChannelCoreApi

import android.content.Context
import android.os.Bundle
import android.view.View

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.mobile.plugin.fennero.R
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger

import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * 技能卡房间座位组件
 */
open class ZensaTraSeatComponent : BaseZensaTraSeatComponent() {
    private var mEventBinder: EventBinder? = null


    override fun isDecoratedGrabHatUIModule(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created on the first bind and kept in the field, so later rebinds reuse the
        // same binder.
        val eventBinder = mEventBinder ?: ZensaTraSeatEventProxy().also { mEventBinder = it }
        eventBinder.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The safe call means nothing happens if onEventBind never created a binder.
        mEventBinder?.unBindEvent()

    }

    //PK战组件显示 刷新座位分数
    @BusEvent(scheduler = 2)
    fun onSeltaLixComponentShowEvent(args: SyriRelQueueProvider) {
        Logger.info("ZensaTraSeatComponent", "onSeltaLixComponentShowEvent")
        updateSeatCharm()
    }

    //PK战更新积分 刷新分数
    @BusEvent(scheduler = 2)
    fun onSeltaLixComponentUpdateDateEvent(args: SeltaLixUpdateEvent) {
        Logger.info("ZensaTraSeatComponent", "onSeltaLixComponentUpdateDateEvent")
        updateSeatCharm()
    }

    private fun updateSeatCharm() {
        val cacheSeatListInfo = DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo
        // Seats are looked up by decorator position, and a null entry leaves that decorator
        // showing its previous value.
        mSeatDecoratorList.forEachIndexed { index, channelSeatDecorator ->
            val seat = cacheSeatListInfo[index]
            if (seat != null) {
                layoutSeatCharm(index, seat, channelSeatDecorator)
            }
        }
    }

    /**
     * 重载一个方法返回type为GAME_VALUE时的判断逻辑
     */
    override fun providerSeatCharm(
        type: SeatValueType,
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ): Pair<Long, Int?> {
        // Only GAME_VALUE is overridden, and only while the SeltaLix component reports its show
        // state; otherwise control falls through to the base implementation.
        if (type == SeatValueType.GAME_VALUE) {
            val seltaLixComponent = DartsApi.getDartsNullable(SeltaLixApi::class.java)
            if (seltaLixComponent != null && seltaLixComponent.seltaLixComponentShowState) { //pk过程中
                val charmValue = DartsApi.getDartsNullable(SeltaLixApi::class.java).pkScoreWithUser
                val guest = charmValue[seat.uid]
                Logger.info(
                    "ZensaTraSeatComponent",
                    "providerSeatCharm by GAME_VALUE,mTeamGuestInfo:$charmValue guest:$guest  uid:${seat.uid} mic:${micOrder}"
                )
                // A seat whose uid maps to 350 gives Pair(350, rank icon), and a uid missing from
                // the map gives Pair(0, rank icon).
                return Pair(guest ?: 0L, R.drawable.skill_room_mic_icon_rank_1)
            }
        }

        return super.providerSeatCharm(type, micOrder, seat, decorator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info("ZensaTraSeatComponent", "#UI路径#PC频道，技能卡房间坐席加载")
    }

    override fun showUserCardInSeat(context: Context, uid: Long, showQuadeLio: Boolean) {
        LoginChecker.runIfLoggedIn {
            // If the context cannot be turned into a FragmentActivity, the block returns without
            // showing a card.
            val activity = ChannelCoreApi.toFragmentActivity(context) ?: return@runIfLoggedIn
            val familyId = DartsApi.getDartsNullable(CachedRoomInfoService::class.java)?.cachedRoomDetailInfo?.familyId
            // A null, empty or "0" familyId uses the base class card. Any other id, such as "12",
            // opens the IChannelUserCardApi card with the default source.
            if (familyId.isNullOrEmpty() || familyId == "0") {
                super.showUserCardInSeat(activity, uid, showQuadeLio)
            } else {
                CoreApiManager.getInstance()
                        .getApi(IChannelUserCardApi::class.java)
                        .show(activity, activity.supportFragmentManager, uid, showQuadeLio, UserCardDefaults.defaultSource())
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use ZensaTraSeatComponent.newInstance() without going
         * through Companion.
         */
        @NewFragment
        @JvmStatic
        fun newInstance() = ZensaTraSeatComponent()
    }
}
