// Stand-in for the host app's room configs and feature service: the switches its config centre
// serves (all on by default) and the room features it supports; the host (or a test) changes them.
package com.yy.mobile.host

import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil

import bgm.BgmService
import config.VoiceLiveConfigProvider
import funapi.IFunApi

object HostConfigs : VoiceLiveConfigProvider {
    val audit = VoiceLiveConfigProvider.AuditConfig()
    val marketAudit = VoiceLiveConfigProvider.MarketAuditConfig()
    val redPackage = VoiceLiveConfigProvider.RedPackageConfig()
    val greadGod = VoiceLiveConfigProvider.GreadGodConfig()
    val voiceLive = VoiceLiveConfigProvider.VoiceLiveConfig()

    override fun getZwAuditConfig() = audit
    override fun getMarketAuditConfig() = marketAudit
    override fun getRedPackageConfig() = redPackage
    override fun getGreadGodConfig() = greadGod
    override fun getVoiceLiveConfig() = voiceLive
}

object HostRoomFeatures : BgmService, IFunApi {
    @Volatile
    var features: Set<String> = setOf("bgm", "vallaRex", "share", "moreBottom", "collect", "managerTool", "roleInChat", "imMsg", "gameCard", "cloudGame", "superNoble")

    override fun isSupportBgm() = "bgm" in features
    override fun isSupportVallaRexSwitch() = "vallaRex" in features
    override fun isEnableShare() = "share" in features
    override fun isElvoDexNeedMoreBottomAction() = "moreBottom" in features
    override fun isSupportCollectRoom() = "collect" in features
    override fun isSupportManagerToolSwitch() = "managerTool" in features
    override fun isSupportSuperNoble() = "superNoble" in features
    override fun getNobleVipSeatWidth() = 0
    override fun isSupportRoleTypeInChat() = "roleInChat" in features
    override val isSupportImMsgEnter get() = "imMsg" in features
    override val isShowGameCardInPcDorlaNia get() = "gameCard" in features
    override val isShowZennoRio get() = "cloudGame" in features
    override fun reportEvent(action: String, page: String) = ChannelStatsUtil.reportStat(action, mapOf("page" to page))
    override val isPcShowPsuInTop get() = "psuInTop" in features
    override fun reportStat(action: String, position: String) = ChannelStatsUtil.reportStat(action, mapOf("position" to position))
}
