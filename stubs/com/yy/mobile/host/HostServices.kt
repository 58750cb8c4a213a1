// Stand-in for the host app's service set-up: registers the host services that the plug-in looks
// up (through the service locator and Darts) before any plug-in starts.
package com.yy.mobile.host

import android.app.Application
import android.content.pm.ProviderInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import bgm.BgmPlayerApi
import channeljoin.ChannelJoinApi
import channelleave.ChannelLeaveApi
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import locator.ServiceLocator
import pk.PkStatus
import roominfo.RoomInfoApi
import channelinfo.ChannelInfoService
import com.yy.mobile.plugin.fennero.core.api.LiveSlideManager
import bgm.BgmService
import config.VoiceLiveConfigProvider
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import roomtag.RoomTagGroupProvider
import tv.athena.live.channel.IChannelService

object HostServices {

    val pkStatus = PkStatus()
    val bgmPlayer = BgmPlayerApi()

    private val services: Map<Class<*>, Any> = mapOf(
        ITemplateManager::class.java to ITemplateManager(),
        PkStatus::class.java to pkStatus,
        RoomTagGroupProvider::class.java to RoomTagGroupProvider(),
        BgmPlayerApi::class.java to bgmPlayer,
        IChannelService::class.java to HostChannel,
        ChannelJoinApi::class.java to HostChannel,
        ChannelLeaveApi::class.java to HostChannel,
        ZensaTraFeatures::class.java to HostFeatures,
        RoomInfoApi::class.java to HostRoomInfo,
        VoiceLiveConfigProvider::class.java to HostConfigs,
        BgmService::class.java to HostRoomFeatures,
        ChannelInfoService::class.java to HostChannelInfo,
        LiveSlideManager::class.java to HostChannelInfo,
    )

    @Suppress("UNCHECKED_CAST")
    fun install(app: Application) {
        AppContextHolder.getInstance().appContext = app
        // The app's process lifecycle, which lifecycle-process's provider starts in a real app.
        if (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            ProcessLifecycleOwnerInitializer().attachInfo(app, ProviderInfo())
        }
        services.forEach { (cls, service) -> ServiceLocator.register(cls as Class<Any>, service) }
        CoreApiManager.getInstance().putApi(IChannelSeltaDexApi::class.java, HostSeltaDexApi::class.java)
        CoreApiManager.getInstance().putApi(IChannelUserCardApi::class.java, HostUserCardApi::class.java)
        DartsApi.init(arrayOf(object : DartsFactory {
            override fun getDartsFactoryName() = "host"
            override fun getDartsMap(): Map<Class<*>, Darts> =
                services.mapValues { (_, service) -> Darts(true) { service } }
        }))
    }
}
