/*
 * Builds and drives the gift panel for voice rooms. configCondition assembles the panel's API
 * parts, and SuperNobleQuadeLioApi is added only when supported. onCreateView creates a
 * SkillTabDataProvider as panelPage before the superclass builds the view, and onDestroyView
 * clears it. The public handlers open the panel for a gift-button click or an OpenMicCore event,
 * passing a target uid, a tab index and a gift id, then report the show. They hide it on
 * sub-channel change, channel leave or room tag change. onEventBind calls bindEvent(this) on a
 * lazily created GreetEventBinder, and onEventUnBind releases it.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import quadelio.SuperNobleQuadeLioApi
import quadelio.QuadeLioDefaultApi
import quadelio.QuadeLioBaseApi
import bgm.BgmService
import giftevent.ChannelGiftClickEvent
import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import channelevent.OpenMicCore
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvario.giftlib.core.page.QuadeLioPage
import com.solvario.giftlib.uiwrapper.ConfigCondition
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioBannerApi
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioTabComApi
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioTabExpireBarComApi
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.QuadeLioComponentWrapper
import com.solvario.giftlib.uiwrapper.QuadeLioExtraApi
import com.solvario.giftlib.uiwrapper.TabUiWrapper
import com.solvario.giftlib.uiwrapper.holder.QuadeLioHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.zensatra.ui.components.quadelio.reward.MicRewardFragment
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import gift.panel.holder.QuadeLioHolderFactory
import zensatra.tab.SkillTabDataProvider

/**
 * Voice-room panel wrapper: getRoomType always returns VOICE and createHolder returns a new
 * QuadeLioHolderFactory.
 */
class SRQuadeLioComponentWrapper : QuadeLioComponentWrapper() {
    override fun configCondition(): ConfigCondition.Builder {
        Logger.info("SRQuadeLioComponentWrapper", "configCondition")
        return ConfigCondition.Builder().apply {
            add(QuadeLioBaseApi())
            add(DefaultQuadeLioBannerApi())
            val isSupportSuperNoble =
                DartsApi.getDartsNullable(BgmService::class.java).isSupportSuperNoble()
            // SuperNobleQuadeLioApi joins the panel only when BgmService reports super-noble
            // support. Otherwise the panel is built without it.
            if (isSupportSuperNoble) add(SuperNobleQuadeLioApi())
            add(QuadeLioDefaultApi())
            add(MicRewardFragment())
            // panelPage is read when this builder runs, so the tab API gets the
            // SkillTabDataProvider only if onCreateView has already run and onDestroyView has not;
            // otherwise it gets null.
            add(DefaultQuadeLioTabComApi(panelPage))
            add(DefaultQuadeLioTabExpireBarComApi())
            add(ZensaTraGiftBottomComApi())
            add(QuadeLioExtraApi())
        }
    }

    /**
     * Tied to the view lifecycle: a new SkillTabDataProvider is assigned on each onCreateView and
     * it is reset to null on onDestroyView.
     */
    private var panelPage: QuadeLioPage? = null
    override fun createHolder(): QuadeLioHolder {
        return QuadeLioHolderFactory()
    }

    override fun getRoomType(): ZWRoomType {
        return ZWRoomType.VOICE
    }

    override fun onViewCreatedInited() {
        super.onViewCreatedInited()
        Logger.info("SRQuadeLioComponentWrapper", "onViewCreatedInited")
    }

    fun onChannelComponentsGiftBtnClickEvent(args: ChannelGiftClickEvent) {
        Logger.info("SRQuadeLioComponentWrapper", "onChannelComponentsGiftBtnClickEvent target:$" + args.target)
        val info = getGiftShowInfo()
        // Map the click source type to the panel entry source
        val isUserInfoCardFrom = when (args.type) {
            1 -> QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD
            2 -> QuadeLioComponent.Companion.FROM.GIFT_OLD_USERCARD
            else -> QuadeLioComponent.Companion.FROM.GIFT
        }
        // The tab index is the panel's current tab state. With no gift show info the gift id
        // becomes -1 and the countdown start is null. The callback reports a panel show with
        // source "0".
        showQuadeLio(args.target, getTabState().index, info?.id ?: -1L, info?.countDownStartTime, from = isUserInfoCardFrom) {
            Logger.info("SRQuadeLioComponentWrapper", "showPanel CALLBACK")
            ChannelStatsUtil.reportShowPanel("0")
        }
    }

    /**
     * The event contents are not read; a sub-channel change simply hides the panel, as a channel
     * leave does below.
     */
    fun onDismissQuadeLioEvent(event: ChangeSubChannelBeforeEvent) {
        TabUiWrapper.TabComponentManager.hide(null)
    }

    fun onCloseQuadeLioEvent(event: ChannelLeaveEvent) {
        TabUiWrapper.TabComponentManager.hide(null)
    }

    fun onReceiveShowQuadeLioEvent(event: OpenMicCore) {
        Logger.info("SRQuadeLioComponentWrapper", "onReceiveShowQuadeLioEvent called uid:${event.uid}, tab:${event.tab}, giftId:${event.giftId}")
        // The event's tab is converted to an index. Unlike the click path, the countdown start is
        // an empty string and the show is reported with source "1".
        val index = getTabIndex(event.tab)
        showQuadeLio(event.uid, index, event.giftId, "") {
            Logger.info("SRQuadeLioComponentWrapper", "showPanel callback")
            ChannelStatsUtil.reportShowPanel("1")
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info("SRQuadeLioComponentWrapper", "onDestroyView")
        panelPage = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before super.onCreateView, so panelPage is already non-null while the
        // superclass code runs.
        panelPage = SkillTabDataProvider()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun onRoomTagGroupTypeChange(args: RoomTagGroupTypeChangeEventArgs) {
        // Hides only a panel that is currently shown; otherwise the tag change is ignored.
        if (TabUiWrapper.TabComponentManager.isShow()) {
            Logger.info("SRQuadeLioComponentWrapper", "onRoomTagGroupTypeChangeEventArgs hide panel")
            TabUiWrapper.TabComponentManager.hide(null)
        }

    }

    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        // Created once and kept, so repeated bind and unbind cycles reuse the same binder.
        if (eventBinder == null) {
            eventBinder = GreetEventBinder()
        }
        eventBinder?.bindEvent(this)

    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // If onEventBind never ran, eventBinder is null and this does nothing. The binder is not
        // cleared, so the next bind reuses it.
        eventBinder?.unBindEvent()
    }
    companion object {
        /**
         * Factory entry point; each call returns a fresh wrapper.
         */
        @NewFragment
        @JvmStatic
        fun newInstance(): SRQuadeLioComponentWrapper {
            return SRQuadeLioComponentWrapper()
        }
    }

}
