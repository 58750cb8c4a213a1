/*
 * Logs each room-component request through LogInjectManager and hands it to PcConfigWrapper, which
 * decides which DynamicLoadItem fits a given ZWRoomTagGroupType. The class keeps no state, so
 * every call is an independent log-then-delegate pass. getPkSeatComponent is the one method that
 * picks between two wrapper calls, using the room check on ITemplateManager. preloadSkillSeatInfo
 * does not go to the wrapper: it forwards the channel ids to a data service found through
 * ServiceLocator.
 */
package com.yy.dreamer.plugin.dreamerbaseroom

import zensatra.ZensaTraService as ChannelDataApi

import locator.ServiceLocator

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.baseroom.common.IPcCommonApi
import com.yy.dreamer.plugin.dreamerbaseroom.template.PcConfigWrapper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadItem

class PcCommonApiImpl : IPcCommonApi() {
    override fun getSeatComponent(type: ZWRoomTagGroupType): DynamicLoadItem? {
        LogInjectManager.info("Inject_PcCommonApiImpl", "getSeatComponent", type)
        return PcConfigWrapper.getSeatComponent(type)
    }

    /**
     * The nullable type is passed through as it is, so what a null type yields is decided by
     * PcConfigWrapper.
     */
    override fun getBottomComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? {
        LogInjectManager.info("Inject_PcCommonApiImpl", "getBottomComponent", type)
        return PcConfigWrapper.getBottomComponent(type)
    }

    override fun getChatComponent(type: ZWRoomTagGroupType): DynamicLoadItem? {
        LogInjectManager.info("Inject_PcCommonApiImpl", "getChatComponent", type)
        return PcConfigWrapper.getChatComponent(type)
    }

    override fun getOnLineTopComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? {
        LogInjectManager.info("Inject_PcCommonApiImpl", "getOnLineTopComponent", type)
        return PcConfigWrapper.getOnLineTopComponent(type)
    }

    override fun getSideCarouselComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? {
        LogInjectManager.info("Inject_PcCommonApiImpl", "getSideCarouselComponent", type)
        return PcConfigWrapper.getSideCarouselComponent(type)
    }

    override fun getExtraComponent(type: ZWRoomTagGroupType?): DynamicLoadItem? {
        LogInjectManager.info("Inject_PcCommonApiImpl", "getExtraComponent", type)
        return PcConfigWrapper.getExtraComponent(type)
    }

    override fun getPkSeatComponent(): DynamicLoadItem? {
        LogInjectManager.info("Inject_PcCommonApiImpl", "getPkSeatComponent")
        // When the template manager reports isWeldaZoRoom, the skill PK seat is returned;
        // otherwise the default PK seat is returned.
        return if (DartsApi.getDartsNullable(ITemplateManager::class.java).isWeldaZoRoom()) {
            PcConfigWrapper.getSkillPkSeatComponent()
        } else {
            PcConfigWrapper.getDefaultPkSeatComponent()
        }
    }

    override fun preloadSkillSeatInfo(sid: Long, ssid: Long) {
        LogInjectManager.info("Inject_PcCommonApiImpl", "preloadSkillSeatInfo", sid, ssid)
        // If ServiceLocator has no ChannelDataApi registered, the safe call skips the preload and
        // nothing happens.
        ServiceLocator.get(ChannelDataApi::class.java)?.preloadSeatInfo(sid, ssid)
    }

}
