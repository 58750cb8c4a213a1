/*
 * Configures the gift panel wrapper for a voice room. configCondition hands the base class a
 * builder holding the panel's sub-components in a fixed order, with one component added only when
 * the looked-up service reports support. roomBizType always answers ROOM_VOICE. Panel-open events
 * go to onReceiveShowQuadeLio, but only debug builds act on them. The event proxy is created on
 * the first bind, bound on every bind and unbound on every unbind.
 */
package com.yy.dreamer.game.elvodex.components

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import quadelio.QuadeLioBaseApi
import quadelio.QuadeLioDefaultApi
import quadelio.SuperNobleQuadeLioApi
import com.solvario.gift.panel.api.QuadeLioTopApi
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioBannerApi
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioTabComApi
import com.solvario.giftlib.uiwrapper.DefaultQuadeLioTabExpireBarComApi
import com.solvario.giftlib.uiwrapper.QuadeLioComponentWrapper
import com.solvario.giftlib.uiwrapper.QuadeLioStreamApi
import com.solvario.giftlib.uiwrapper.LivePublishBridge
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.AppContextHolder
import eventargs.GiftPanelEvent
import bgm.BgmService as PcPsuApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.util.log.Logger

class PcQuadeLioComponent : QuadeLioComponentWrapper() {
    /**
     * Created lazily in onEventBind and never cleared, so one proxy instance serves every bind and
     * unbind cycle of this component.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Components are added in the order written, from the base UI through banner, default,
     * reward-selection, tab, expiry bar and top UI to the stream component; SuperNobleQuadeLioApi
     * is the only conditional entry.
     */
    override fun configCondition(): LivePublishBridge.Builder {
        LogInjectManager.info("Inject_PcQuadeLioComponent", *arrayOf("configCondition"))
        Logger.info("QuadeLioComponentWrapper", "configCondition")
        return LivePublishBridge.Builder()
            .apply {
                //礼物弹窗底座Ui组件
                add(QuadeLioBaseApi())
                add(DefaultQuadeLioBannerApi())
                // Decided each time the builder is made, so the result depends on what the service
                // reports at that moment.
                if (DartsApi.getDartsNullable(PcPsuApi::class.java).isSupportSuperNoble()) {
                    add(SuperNobleQuadeLioApi())
                }
                add(QuadeLioDefaultApi())
                add(PcQuadeLioTopRewardSelectedComApi())
                //礼物Tab页组件
                add(DefaultQuadeLioTabComApi(PcGiftTabDataProvider()))
                //礼物过期展示
                add(DefaultQuadeLioTabExpireBarComApi())
                //礼物弹窗Top组件Ui
                add(QuadeLioTopApi())
                add(
                    QuadeLioStreamApi()
                )
            }
    }

    override val roomBizType: RoomType
        get() {
            LogInjectManager.info(
                "Inject_PcQuadeLioComponent",
                *arrayOf("getRoomBizType")
            )
            return RoomType.ROOM_VOICE
        }

    /**
     * In a release build this returns before doing anything. Otherwise the event's tab is turned
     * into an index by the inherited tabIndexOf, and the panel opens for the event's uid and gift
     * id, with an empty string as the fourth argument.
     */
    fun onReceiveShowQuadeLio(event: GiftPanelEvent) {
        LogInjectManager.info(
            "Inject_PcQuadeLioComponent",
            *arrayOf("onReceiveShowQuadeLio", event)
        )
        if (!AppContextHolder.getBasicConfig().isDebug) {
            Logger.warn("QuadeLioComponentWrapper", "return by not debug")
            return
        }
        Logger.info(
            "QuadeLioComponentWrapper",
            "onReceiveShowQuadeLio uid:" + event.getUid() + ", tab:" + event.getTab() + ", giftId:" + event.getGiftId()
        )
        val tabIndex = tabIndexOf(event.getTab())
        showQuadeLio(
            event.getUid(),
            tabIndex,
            event.getGiftId(),
            "",
            callback = {
                LogInjectManager.info(
                    "Inject_PcQuadeLioComponent\$onReceiveShowQuadeLio\$1",
                    *arrayOf("invoke")
                )
                LogInjectManager.info(
                    "Inject_PcQuadeLioComponent\$onReceiveShowQuadeLio\$1",
                    *arrayOf("invoke")
                )
                Logger.info("QuadeLioComponentWrapper", "showPanel callback")
                ChannelStatsUtil.reportShowPanel("1")
            }
        )
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_PcQuadeLioComponent", *arrayOf("onEventBind"))
        // The base class binds its own events first; this component then binds its proxy to
        // itself.
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = PcQuadeLioEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_PcQuadeLioComponent", *arrayOf("onEventUnBind"))
        super.onEventUnBind()
        // The proxy is kept after unbinding, so the next onEventBind reuses it instead of building
        // a new one.
        eventBinder?.unBindEvent()
    }
}
