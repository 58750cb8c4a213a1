/*
 * Supplies the mic-reward list in the gift panel: the seated users, other than the current user,
 * who can receive a gift. On bind, it hooks up events, configures the list for the current tab and
 * installs the all-mic toast interceptor. It then subscribes to ZensaTraService seat changes and
 * renders the cached seats. Each seat map becomes MicRewardItems in micSeats, is pushed to the
 * list view, and updates the panel's all-mic support. The Confession and Team tabs force single
 * selection and leave all-mic support as it was.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio.reward

import zensatra.ZensaTraService
import rewardevent.RewardRefreshArgs
import giftstore.QuadeLioStore
import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.uiwrapper.ChannelEmotionStateChangeEvent
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.AllMicOptionCallbacks
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardItem
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardListView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import locator.ServiceLocator
import java.util.concurrent.ConcurrentHashMap

/**
 * rewardListView and selectAlvoRio are inherited from ChannelEmotionStateChangeEvent. This class
 * only fills and configures them.
 */
class MicRewardFragment : ChannelEmotionStateChangeEvent(), EventCompat {

    /**
     * Holds the last list built from seat data. onRefreshMicRewards re-pushes it, and
     * updateAllMicSupport counts it.
     */
    private val micSeats = mutableListOf<MicRewardItem>()

    private var eventBinder: EventBinder? = null

    override fun createContentView(activity: Activity?): View? {
        if (activity != null) {
            // The view is built only when an activity is given. Otherwise rewardListView stays as
            // it was and may be returned as null. The all-mic toggle is written into
            // QuadeLioStore.clickAllMic.
            rewardListView = MicRewardListView(activity) { selected: Boolean ->
                ServiceLocator.get(QuadeLioStore::class.java).clickAllMic = selected
            }
        }
        return rewardListView
    }

    /**
     * A gift change only re-checks all-mic support. It does not rebuild the seat items.
     */
    override fun onGiftShowInfoChanged(giftShowInfo: GiftShowInfo) {
        updateAllMicSupport()
    }

    override fun onTabChanged(tab: GiftTabEnum) {
        super.onTabChanged(tab)
        updateForTab(tab)
    }

    override fun onBindView(
        decorView: Activity?,
        viewParent: View?,
        tabLayout: View?,
        fragmentManager: FragmentManager
    ) {
        super.onBindView(decorView, viewParent, tabLayout, fragmentManager)
        onEventBind()
        // This repeats updateForTab for the tab current at bind time and also installs the
        // interceptor. The tab comes from TabComponentManager here, while updateAllMicSupport
        // reads QuadeLioStore.currentTab.
        val tabEnum: GiftTabEnum? = TabUiWrapper.TabComponentManager.getCurrentTab()
        rewardListView?.apply {
            supportAllMic = tabEnum != GiftTabEnum.Confession && tabEnum != GiftTabEnum.Team
            supportMultipleMode = tabEnum != GiftTabEnum.Confession && tabEnum != GiftTabEnum.Team
            if (tabEnum == GiftTabEnum.Confession || tabEnum == GiftTabEnum.Team) {
                val selectMic = selectAlvoRio
                if (selectMic.isNullOrEmpty()) {
                    clearSelection()
                } else {
                    selectMic(selectMic.first().seatIndex)
                }
            }
            allMicOptionInterceptor = AllMicOptionInterceptor()
        }
        subscribeSeatListInfo()
        // Subscribing before this cached render means emissions from then on replace the cached
        // result through updateSeatList.
        updateSeatList(ServiceLocator.get(ZensaTraService::class.java).cacheSeatListInfo)
    }

    override fun onUnbindView() {
        super.onUnbindView()
        onEventUnBind()
    }

    /**
     * Re-sends the existing items without reading the seat service again.
     */
    @Suppress("unused")
    fun onRefreshMicRewards(event: RewardRefreshArgs) {
        rewardListView?.updateMicItems(micSeats)
    }

    fun setMicRewardItems(micList: MutableList<MicRewardItem>) {
        // The contents are copied in, so later changes to the caller's list do not reach micSeats.
        micSeats.clear()
        micSeats.addAll(micList)
        rewardListView?.updateMicItems(micSeats)
        updateAllMicSupport()
    }

    fun updateForTab(tabEnum: GiftTabEnum) {
        rewardListView?.apply {
            supportAllMic = tabEnum != GiftTabEnum.Confession && tabEnum != GiftTabEnum.Team
            supportMultipleMode = tabEnum != GiftTabEnum.Confession && tabEnum != GiftTabEnum.Team
            // Confession and Team allow one seat only. The first of any current selection is kept
            // by seat index, and with no selection the list is cleared.
            if (tabEnum == GiftTabEnum.Confession || tabEnum == GiftTabEnum.Team) {
                val selectMic = selectAlvoRio
                if (selectMic.isNullOrEmpty()) {
                    clearSelection()
                } else {
                    selectMic(selectMic.first().seatIndex)
                }
            }
        }
    }

    fun getMicListView(): MicRewardListView? {
        return rewardListView
    }

    private fun updateSeatList(seatListItems: ConcurrentHashMap<Int, SeatUser>) {
        val micItems = mutableListOf<MicRewardItem>()
        // Seats with uid 0 and the current user's own seat are skipped, so you cannot tip
        // yourself. Seat 0 shows the fixed host text, and any other seat shows its key, so seat 3
        // shows "3". Items follow the map's iteration order.
        seatListItems.forEach { item ->
            if (item.value.uid != 0L && item.value.uid != LoginHelper.getUid()) {
                val micItem = MicRewardItem(
                    seatIndex = item.key,
                    uid = item.value.uid,
                    avatar = item.value.userAvatar,
                    nickname = item.value.flavorNick,
                    indexText = if (item.key == 0) {
                        "接待"
                    } else {
                        item.key.toString()
                    },
                    flavorNick = item.value.nickExt
                )
                micItems.add(micItem)
            }
        }
        setMicRewardItems(micItems)
    }

    private var seatListDisposable: Disposable? = null

    /**
     * Each rebind creates a new subscription. The previous one is disposed before being replaced,
     * so emissions never reach two subscribers at once.
     */
    private fun subscribeSeatListInfo() {
        val zensaTraService = ServiceLocator.get(ZensaTraService::class.java)

        zensaTraService.watchSeatListInfoChange()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateSeatList(it)
            }.also {
                seatListDisposable?.dispose()
                seatListDisposable = it
            }
    }

    /**
     * The early return keeps whatever all-mic setting the panel last had on Confession and Team.
     * Elsewhere all-mic is offered only with at least two recipients, so one seated user gives
     * false.
     */
    private fun updateAllMicSupport() {
        val tab = ServiceLocator.get(QuadeLioStore::class.java)?.currentTab
        if (tab == GiftTabEnum.Confession || tab == GiftTabEnum.Team) {
            return
        }
        val supportAllMic = micSeats.size > 1
        Logger.info(logTag, "processAllMic() called supportAllMic :$supportAllMic")
        TabUiWrapper.TabComponentManager.setSupportAllMic(supportAllMic)
    }

    override fun onDestroy() {
        super.onDestroy()
        seatListDisposable?.dispose()
    }

    /**
     * The binder is created once and reused, mirroring the seat component.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = MicRewardEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    private class AllMicOptionInterceptor : AllMicOptionCallbacks() {
        /**
         * On the Team tab the toast text depends on whether the selected gift is of the CARD
         * filter type. Other tabs use the base toast.
         */
        override fun onAllMicCannotSelectToast() {
            if (TabUiWrapper.TabComponentManager.getCurrentTab() == GiftTabEnum.Team) {
                val isCardGift =
                    TabUiWrapper.TabComponentManager.getCurrentGiftShowInfo()?.type == GiftType.CARD.getFilterType()
                Toast.show(if (isCardGift) "该礼物暂不支持全麦打赏" else "暂不支持多人组队")
            } else {
                super.onAllMicCannotSelectToast()
            }
        }

        /**
         * Always returning true lets a single seat be chosen even when all-mic cannot be.
         */
        override fun onOneMicCanSelect(): Boolean = true
    }

    companion object
}
