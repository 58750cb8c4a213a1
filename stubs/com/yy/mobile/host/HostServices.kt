// Stand-in for the host app's service set-up: registers the host services that the plug-in looks
// up (through the service locator and Darts), with the room side's (HostRoom), before any plug-in
// starts.
package com.yy.mobile.host

import android.app.Application
import android.content.pm.ProviderInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import audioroute.AudioRouteService
import bgm.BgmPlayerApi
import channel.ChannelUtils
import channeljoin.ChannelJoinApi
import channelleave.ChannelLeaveApi
import channelmanage.ChannelLeaveApi as ChannelManageApi
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.IChannelModelCenter
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.common.util.AppContextHolder
import com.yy.mobile.roomserver.HostRoom
import locator.ServiceLocator
import pk.PkStatus
import pkstate.PkStateManager
import recommend.RecommendExtInfoService
import com.yy.core.auth.IAuthCore
import com.yy.core.media.channel.MicMediaState
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexService
import com.yy.mobile.plugin.fennero.core.media.MediaService
import com.yy.mobile.plugin.fennero.core.media.IMicControlCenterCreator
import com.yy.mobile.plugin.fennero.core.tuning.TuningService
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import fastinput.FastInputConfigService
import feedback.ProfileService
import micapi.MicControlCenter
import micapi.MicEventRegistrar
import profile.ProfileService as RealNameProfileService
import realname.GreetResetEvent
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import channelinfo.ChannelInfoService
import com.yy.mobile.plugin.fennero.core.api.LiveSlideManager as RoleIconApi
import bgm.BgmService
import funapi.IFunApi
import config.VoiceLiveConfigProvider
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import roomtag.RoomTagGroupProvider
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexChannelConfig
import statistics.StatisticsService
import se.IHiidoStatisticCore
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.lantaren.grabhat.GrabHatManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import decoration.UserDecorationApi
import userinfo.UserInfoService
import tv.athena.live.channel.IChannelService
import velnebex.ChannelNavigator
import webdialog.WebDialogApi
import com.yy.mobile.plugin.fennero.core.FunApi
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftService
import com.yy.dreamer.zensatra.core.BgmPlayerApi as HeartWallTexts
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import giftstore.QuadeLioStore
import channelsid.ChannelSidService
import com.yy.mobile.plugin.fennero.core.api.ChannelRoleService
import com.yy.mobile.plugin.fennero.core.api.ChannelEmotionStateChangeEvent as EffectSettings
import com.yy.mobile.plugin.fennero.core.api.IConfessionReceiver
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoService
import bossseat.BossSeatService
import minigameapi.PlayerGameStateApi
import plugincore.PluginCoreDelegate
import focus.PluginDialogService
import channelinfo.ChannelInfoManager
import mic.MicService
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePlugin
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPlugin as RoomSwitchPlugin
import gamequeue.GameQueuePlugin
import com.yy.mobile.plugin.fennero.ui.IChannelDialogCompat
import com.yy.mobile.plugin.fennero.core.ChannelComponentService
import com.yy.mobile.plugin.fennero.core.noble.NobleService
import com.yy.mobile.plugin.fennero.core.online.OnlineService
import com.yy.mobile.plugin.fennero.core.ugcliveroom.SwitchPlugin
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi

object HostServices {

    val pkStatus = PkStatus()
    val bgmPlayer = BgmPlayerApi()
    val liveSlide = LiveSlideManager()

    private val services: Map<Class<*>, Any> = mapOf(
        PkStatus::class.java to pkStatus,
        PkStateManager::class.java to PkStateManager(pkStatus),
        RecommendExtInfoService::class.java to RecommendExtInfoService(),
        RoomTagGroupProvider::class.java to RoomTagGroupProvider(),
        LiveSlideManager::class.java to liveSlide,
        IChannelModelCenter::class.java to liveSlide,
        BgmPlayerApi::class.java to bgmPlayer,
        IChannelService::class.java to HostChannel,
        ChannelJoinApi::class.java to HostChannel,
        ChannelLeaveApi::class.java to HostChannel,
        ElvoDexService::class.java to ElvoDexService(),
        ChannelUtils::class.java to ChannelUtils(),
        TuningService::class.java to TuningService(),
        MediaService::class.java to MediaService(),
        IMicControlCenterCreator::class.java to MediaService(),
        MicMediaState::class.java to MicMediaState(),
        MicEventRegistrar::class.java to MicEventRegistrar(),
        MicControlCenter::class.java to MicControlCenter(),
        IAuthCore::class.java to IAuthCore(),
        UserInfoService::class.java to UserInfoService(),
        AudioRouteService::class.java to AudioRouteService(),
        ProfileService::class.java to ProfileService(),
        FastInputConfigService::class.java to FastInputConfigService(),
        GreetResetEvent::class.java to GreetResetEvent(),
        ChannelManageApi::class.java to ChannelManageApi(),
        DreamerNavigationUtilApi::class.java to DreamerNavigationUtilApi(),
        RealNameProfileService::class.java to RealNameProfileService(),
        StatisticsService::class.java to object : StatisticsService {
            override fun sendEventStatistic(eventId: String, key: String, info: String?) =
                Logger.info("StatisticsService", "$eventId $key $info")
        },
        // The statistics core reports through the statistics SDK.
        IHiidoStatisticCore::class.java to object : IHiidoStatisticCore {
            override fun sendEventStatistic(eventId: String, key: String, property: Property) =
                HiidoSDK.C().y0(LoginHelper.getUid(), eventId, key, property)
        },
        ZensaTraFeatures::class.java to HostFeatures,
        VoiceLiveConfigProvider::class.java to HostConfigs,
        BgmService::class.java to HostRoomFeatures,
        IFunApi::class.java to HostRoomFeatures,
        ChannelInfoService::class.java to HostChannelInfo,
        RoleIconApi::class.java to HostChannelInfo,
        ElvoDexChannelConfig::class.java to ElvoDexChannelConfig(),
        GrabHatManager::class.java to GrabHatManager(),
        UserDecorationApi::class.java to UserDecorationApi(),
        ChannelNavigator::class.java to ChannelNavigator(),
        HeartWallTexts::class.java to HostFeatures,
        WebDialogApi::class.java to WebDialogApi(),
        FunApi::class.java to FunApi(),
        FreeGiftService::class.java to FreeGiftService(),
        QuadeLioStore::class.java to QuadeLioStore.INSTANCE,
        ChannelRoleService::class.java to ChannelRoleService(),
        EffectSettings::class.java to EffectSettings(),
        RoomBizIdentityFactory::class.java to RoomBizIdentityFactory(),
        ChannelSidService::class.java to ChannelSidService(),
        PreloadVideoService::class.java to PreloadVideoService(),
        BossSeatService::class.java to BossSeatService(),
        PlayerGameStateApi::class.java to MiniGameEngine,
        PluginCoreDelegate::class.java to HostCoreDelegate,
        PluginDialogService::class.java to PluginDialogService(),
        ChannelInfoManager::class.java to HostChannelInfoManager,
        MicService::class.java to MicService(),
        GamePlugin::class.java to GamePlugin(),
        RoomSwitchPlugin::class.java to RoomSwitchPlugin(),
        GameQueuePlugin::class.java to GameQueuePlugin(),
        IChannelDialogCompat::class.java to IChannelDialogCompat(),
        NobleService::class.java to NobleService(),
        OnlineService::class.java to OnlineService(),
        ChannelComponentService::class.java to ChannelComponentService(),
        SwitchPlugin::class.java to SwitchPlugin(),
        UgcLiveRoomApi::class.java to UgcLiveRoomApi(),
    )

    @Suppress("UNCHECKED_CAST")
    fun install(app: Application) {
        AppContextHolder.getInstance().appContext = app
        // The app's process lifecycle, which lifecycle-process's provider starts in a real app.
        if (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            ProcessLifecycleOwnerInitializer().attachInfo(app, ProviderInfo())
        }
        services.forEach { (cls, service) -> ServiceLocator.register(cls as Class<Any>, service) }
        HostRoom.install()
        CoreApiManager.getInstance().putApi(IChannelSeltaDexApi::class.java, HostSeltaDexApi::class.java)
        CoreApiManager.getInstance().putApi(IChannelUserCardApi::class.java, HostUserCardApi::class.java)
        CoreApiManager.getInstance().putApi(IGalraTraApi::class.java, IGalraTraApi::class.java)
        CoreApiManager.getInstance().putApi(IConfessionReceiver::class.java, IConfessionReceiver::class.java)
        DartsApi.init(arrayOf(object : DartsFactory {
            override fun getDartsFactoryName() = "host"
            override fun getDartsMap(): Map<Class<*>, Darts> =
                services.mapValues { (_, service) -> Darts(true) { service } }
        }))
    }
}
