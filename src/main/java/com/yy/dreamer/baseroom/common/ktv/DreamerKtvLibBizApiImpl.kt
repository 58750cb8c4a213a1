/*
 * Implements KtvBizApi so the KTV library can query and drive the host app, with each override
 * reading app-wide singletons or services looked up through DartsApi or ServiceLocator. Room
 * context (biz room id, top sid, sub sid) is re-read from RoomManagerProvider on every call, so
 * results follow whichever room is current at that moment. Statistics methods build a Property
 * from those ids and send it through StatisticsService, while UI actions post EventBus events for
 * other components to handle. Audio settings go through TuningService, and opening the mic runs on
 * GlobalScope with toast feedback chosen by the result code. The class keeps no mutable state; its
 * only field is a lazily created JS module factory.
 */
package com.yy.dreamer.baseroom.common.ktv

import audioroute.AudioRouteService
import channelevent.MicOpenedEvent
import zensatra.ZensaTraService
import userinfo.UserInfoService
import feedback.ProfileService
import model.OnUpseatAndOrderSongEventArgs
import model.ReservedMarker
import playerevent.ChannelChatPresenter

import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.ImageView

import com.zalnelor.ktvlib.KtvBizApi
import com.zalnelor.ktvlib.KtvModels
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvweb.KtvWebJsFactory
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.common.util.BasicConfig
import com.yy.core.auth.IAuthCore
import com.yy.core.consts.Env
import com.yy.core.media.channel.MicMediaState
import com.yy.dreamer.seltadex.biz.event.ChannelSeltaDexStatusEvent
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.ktv.KtvRoomSampling
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.blur.BlurTransformation
import com.yy.mobile.dreamer.baseapi.common.DreamerBaseConfig
import com.yy.mobile.dreamer.baseapi.model.store.RoomStore
import com.yy.mobile.plugin.fennero.core.ChannelTemplateState
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.media.MediaService
import com.yy.mobile.plugin.fennero.core.media.MicParams
import com.yy.mobile.plugin.fennero.core.media.MicParamsFactory
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexService
import com.yy.mobile.plugin.fennero.core.room.ChannelManager
import com.yy.mobile.plugin.fennero.core.room.RoomManagerProvider
import com.yy.mobile.plugin.fennero.core.tuning.TuningService
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.util.BaseNetworkUtils
import com.yy.mobile.util.VersionUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.udbauth.AuthSDK

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import statistics.StatisticsService

import locator.ServiceLocator

/**
 * Implementation of KtvBizApi for DreamerKtvLib
 *
 */
class DreamerKtvLibBizApiImpl : KtvBizApi {
    /**
     * Send clickSong statistics (60134905) and post the order-song event
     */
    override fun clickSong(songIndex: Int): Boolean {
        // The same room_id, sid and ssid trio is built again in hiddoClickSingModel,
        // skipStartClick and skipEndClick, each time with fresh reads from RoomManagerProvider.
        val property = Property()
        property.putString("room_id", RoomManagerProvider.getInstance().getBizRoomId().toString())
        property.putString("sid", RoomManagerProvider.getInstance().getCurrentTopSid().toString())
        property.putString("ssid", RoomManagerProvider.getInstance().getCurrentSubSid().toString())

        // The statistic is sent before the event is posted, and the method returns true on every
        // path, so the return value never reflects whether either step took effect.
        ServiceLocator.get(StatisticsService::class.java).sendEventStatistic("60134905", "n2212", property)

        EventBus.getDefault().post(OnUpseatAndOrderSongEventArgs(songIndex))
        return true
    }

    /**
     * 获取麦位 uid 列表：技能房/KTV 房取上一次退出房间时的麦位缓存，其他房间取当前麦序
     */
    override fun getCacheSeatList(): HashMap<Int, Long> {
        // Every key in the chosen range is written, so callers always get a fully populated map
        // and an empty seat shows up as uid 0 rather than a missing key.
        val listMap: HashMap<Int, Long> = HashMap()
        if (ChannelTemplateState.getInstance().isZensaTra() || ChannelTemplateState.getInstance().isKtvRoom()) {
            val zensaTraServer = DartsApi.getDartsNullable(
                ZensaTraService::class.java
            )
            // A missing ZensaTraService or a null cache leaves every seat at 0 instead of failing.
            val cacheSeatList = zensaTraServer?.getCacheSeatListInfo() // 获取上一次退出房间时麦位缓存信息
            // Nine slots, indices 0 to 8, are filled in this branch, one more than the eight
            // filled for other room types.
            for (i in 0..8) {
                val user = cacheSeatList?.get(i)
                listMap[i] = user?.uid ?: 0
            }
        } else {
            val elvoDexServer = DartsApi.getDartsNullable(ElvoDexService::class.java)
            // Nulls are removed before indexing, so later uids shift down: a queue of [10, null,
            // 20] becomes [10, 20] and yields 0→10, 1→20 and 2..7→0.
            val uidList: List<Long> = elvoDexServer?.getCurrentMicQueue()?.filterNotNull()?.toMutableList() ?: emptyList()
            for (i in 0..7) {
                listMap[i] = uidList.getOrElse(i) { 0 }
            }
        }
        return listMap
    }

    override fun getContext(): Context {
        return BasicConfig.getInstance().appContext
    }

    /**
     * Each field is fetched with a separate call, so a room switch between calls could mix values
     * from two rooms.
     */
    override fun getCurrentSimpleChannelInfo(): KtvModels.SimpleChannelInfo {
        val topSid = RoomManagerProvider.getInstance().getCurrentTopSid()
        val subSid = RoomManagerProvider.getInstance().getCurrentSubSid()
        val asid = RoomManagerProvider.getInstance().getCurrentTopASid()
        val owUid = RoomManagerProvider.getInstance().getRoomOwnerUid()
        val topChannelName =
            RoomManagerProvider.getInstance().getCurrentChannelInfo().channelTopName
        val subChannelName = RoomManagerProvider.getInstance().getCurrentChannelInfo().channelName
        val roomLogo = RoomManagerProvider.getInstance().getCurrentRoomLogo()
        val templateId = RoomManagerProvider.getInstance().getCurrentChannelInfo().templateid
        // Arguments are positional, so their order must stay in step with the SimpleChannelInfo
        // constructor.
        return KtvModels.SimpleChannelInfo(
            topSid,
            subSid,
            asid,
            owUid,
            topChannelName,
            subChannelName,
            roomLogo,
            templateId,
        )
    }

    /**
     * Get JavaScript module factory for WebView integration
     */
    override fun getCustomJsFactory(): KtvWebJsFactory {
        // The first call triggers the lazy initialiser of mJsModuleFactory; later calls return the
        // same instance.
        return mJsModuleFactory
    }

    override fun getFirstMicUid(): Long {
        return KtvInitHelper.getZensaTraFirstMicUid()
    }

    override fun getHdid(context: Context): String {
        return ""
    }

    override fun getHttpHeader(): MutableMap<String, String> {
        // Headers are written in a fixed order into one map, so a later write to an existing key
        // replaces the earlier value.
        val httpHeaderMap: MutableMap<String, String> = HashMap()

        httpHeaderMap["YYHeader-Uid"] = LoginHelper.getUid().toString()
        httpHeaderMap["YYHeader-Platform"] = "1"
        // This header takes its token from AuthSDK, while getWebToken below asks IAuthCore, so the
        // two may come from different sources.
        httpHeaderMap["YYHeader-Ticket"] = AuthSDK.getWebToken()
        httpHeaderMap["YYHeader-Sid"] =
            RoomManagerProvider.getInstance().getCurrentTopSid().toString()
        httpHeaderMap["YYHeader-Ssid"] =
            RoomManagerProvider.getInstance().getCurrentSubSid().toString()
        httpHeaderMap["YYHeader-Market"] = "official"
        // The same version string is sent again below as x-fts-host-version.
        httpHeaderMap["YYHeader-Version"] =
            VersionUtils.getLocalVer(BasicConfig.getInstance().appContext).versionNameWithoutSnapshot()
        httpHeaderMap["YYHeader-Sdk"] = Build.VERSION.RELEASE
        // Both hdid headers carry the same value, which is currently "".
        if (BaseNetworkUtils.hdidHeaderEnabled) {
            httpHeaderMap["YYHeader-y0"] = getHdid(getContext())
            httpHeaderMap["x-fts-hdid"] = getHdid(getContext())
        }
        httpHeaderMap["x-fts-platform"] = "3"
        httpHeaderMap["x-fts-host-name"] = DreamerBaseConfig.getInstance().hostName()
        httpHeaderMap["x-fts-host-version"] =
            VersionUtils.getLocalVer(BasicConfig.getInstance().appContext).versionNameWithoutSnapshot()
        // RoomStore headers are applied last, so any key they share with the fixed headers
        // overrides it; non-String keys are skipped and null values are written as empty strings.
        RoomStore.Companion.instance.getState().headers?.entries?.forEach {
            val key = it.key
            if (key is String) {
                httpHeaderMap[key] = it.value?.toString() ?: ""
            }
        }
        return httpHeaderMap
    }

    override fun getLoginUid(): Long {
        return LoginHelper.getUid()
    }

    /**
     * 获取用户简单信息
     */
    override fun getSimpleUserInfo(userId: Long): KtvModels.SimpleUserInfo? {
        val userService = DartsApi.getDartsNullable(UserInfoService::class.java)
        // Reads only the cached user info and does no fetch: null comes back when UserInfoService
        // is absent or the user is not cached, and the uid is taken from the argument rather than
        // the cache entry.
        return userService?.getCacheUserInfo(userId)?.let {
            KtvModels.SimpleUserInfo(
                userId,
                it.nick,
                it.avatar,
                it.gender,
                it.yyno
            )
        }
    }

    override fun getVoiceProgress(): Int {
        // Falls back to 100 when no TuningService is available.
        return ServiceLocator.get(TuningService::class.java)?.getMicVolume() ?: 100
    }

    override fun getWebToken(): String {
        // Falls back to an empty string when IAuthCore is not registered or returns null.
        return DartsApi.getDartsNullable(IAuthCore::class.java)?.getWebToken() ?: ""
    }

    /**
     * 获取web端sdk交互重的UA信息
     */
    override fun getWebUAExtra(): String {
        val versionUtil = VersionUtils.getLocalVer(BasicConfig.getInstance().appContext)
        val uaExtraString =
            " Peiwan," + "YY(ClientVersion:" + versionUtil.versionNameWithoutSnapshot() + ",ClientVerCode:" + versionUtil.toString() + "," + "appid:YOUR_APP_ID)"
        return uaExtraString
    }

    override fun hasSingerPower(userId: Long): Boolean {
        // Returns false when there is no ZensaTra seat.
        return KtvInitHelper.getZensaTraSeat()?.hasSingerPower(userId) ?: false
    }

    override fun hiddoClickSingModel(singModel: Int, swthSte: Int) {
        // The log line is written for every model, including ones that are dropped below.
        Logger.info("DreamerKtvLibBizApiImpl", "hiddoClick model=$singModel")
        val property = Property()
        property.putString("room_id", RoomManagerProvider.getInstance().getBizRoomId().toString())
        property.putString("sid", RoomManagerProvider.getInstance().getCurrentTopSid().toString())
        property.putString("ssid", RoomManagerProvider.getInstance().getCurrentSubSid().toString())
        property.putString("swth_ste", swthSte.toString())

        // Only sing models 2, 3 and 4 map to event ids; any other value returns here, so the
        // property built above is discarded and nothing is sent.
        val eventId = when (singModel) {
            2 -> "60134900"
            3 -> "60134901"
            4 -> "60134902"
            else -> {
                return
            }
        }

        val statisticsService = ServiceLocator.get(StatisticsService::class.java)
        statisticsService.sendEventStatistic(eventId, "n2212", property)
    }

    override fun isAiDeNoiseLibAndResLoaded(): Boolean {
        // Returns false when MicMediaState is not registered.
        return DartsApi.getDartsNullable(MicMediaState::class.java)?.isAiDeNoiseLibAndResLoaded() ?: false
    }

    override fun isChannelAdmin(): Boolean {
        // Both sids come from ChannelManager rather than RoomManagerProvider, which the other room
        // lookups in this class use.
        return ChannelManager.getInstance().getRoleHelper()
            .isChannelAdmin(
                ChannelManager.getInstance().getCurrentChannelInfo().topSid,
                ChannelManager.getInstance().getCurrentChannelInfo().subSid
            )
    }

    override fun isChannelOW(): Boolean {
        return ChannelManager.getInstance().getRoleHelper()
            .isChannelOW(
                ChannelManager.getInstance().getCurrentChannelInfo().topSid,
                ChannelManager.getInstance().getCurrentChannelInfo().subSid
            )
    }

    override fun isDebuggable(): Boolean {
        return BasicConfig.getInstance().isDebugBuild
    }

    override fun isEarMonitor(): Boolean {
        return ServiceLocator.get(TuningService::class.java)?.isEarMonitor() ?: false
    }

    override fun isMicOpen(): Boolean {
        // Requires MicMediaState to be registered, since a null lookup makes the !! throw
        // NullPointerException.
        return DartsApi.getDartsNullable(MicMediaState::class.java)!!.isOpenMic()
    }

    override fun isRoomManager(userId: Long): Boolean {
        return KtvInitHelper.getZensaTraSeat()?.let { DartsApi.getDartsNullable(ZensaTraService::class.java)?.userIsManager(userId) } ?: false
    }

    override fun isSoundMix(): Boolean {
        val tuningService = ServiceLocator.get(TuningService::class.java)
        return tuningService?.isSoundMix() ?: false
    }

    override fun isTestEnv(): Boolean {
        // Every service setting other than Product is treated as a test environment.
        return Env.instance().getSvcSetting() != Env.SvcSetting.Product
    }

    override fun loadBlurImage(imageView: ImageView, url: String) {
        ImageManager.instance().loadTransformedImage(url, imageView, null, BlurTransformation(30, 3), 0, 0)
    }

    override fun loadUserAvatar(imageView: ImageView, userId: Long) {
        val userService = DartsApi.getDartsNullable(UserInfoService::class.java)
        // Only cached info is used; with no cache entry the default avatar is set directly, and
        // the same drawable also serves as placeholder and error image when a URL is loaded.
        val userInfo = userService?.getCacheUserInfo(userId)
        if (userInfo != null) {
            ImageManager.instance().loadAvatarImage(
                userInfo.avatar,
                imageView,
                com.yy.peiwan.R.drawable.default_avatar,
                com.yy.peiwan.R.drawable.default_avatar,
                true,
            )
        } else {
            imageView.setImageResource(com.yy.peiwan.R.drawable.default_avatar)
        }
    }

    override fun onPlayerEvent(state: Int, pos: Int, dur: Int) {
        // The three player values are forwarded unchanged inside a ChannelChatPresenter event.
        EventBus.getDefault().post(ChannelChatPresenter(state, pos, dur))
    }

    override fun openKaraokeStation(act: Activity) {
        EventBus.getDefault().post(ReservedMarker())
    }

    override fun openMicForKtv(
        micVolume: Int,
        needToast: Boolean,
    ) {
        // The work runs on GlobalScope, so this method returns before the mic is opened and the
        // coroutine is not tied to any screen's lifecycle.
        GlobalScope.launch {
            Logger.info(
                "DreamerKtvLibBizApiImpl",
                "openMicForKtv call",
            )
            // With no current activity the coroutine ends here silently, with no toast even when
            // needToast is true.
            val activity = GlobleActivityManager.getCurrentActivity() ?: return@launch
            val mediaService = ServiceLocator.get(MediaService::class.java)
            val controlCenter = mediaService.create(emptyList())
            // The mic scene is picked from the room template by resolveMicScene.
            val micParams = resolveMicScene(activity)
            val openResult = controlCenter.openMic(micParams)
            Logger.info(
                "DreamerKtvLibBizApiImpl",
                "MicButtonCloseState onClick result $openResult",
            )
            // Code 1 is success, -2 and -1 show two different permission messages, and every other
            // code falls to the generic branch.
            when (openResult.getCode()) {
                1 -> {
                    if (needToast) com.yy.peiwan.baseui.widget.toast.Toast.showRes(
                        com.yy.peiwan.baseroom.R.string.open_mic_success,
                        0,
                    )
                    EventBus.getDefault().post(MicOpenedEvent())
                    EventBus.getDefault().post(ChannelSeltaDexStatusEvent())
                    // The virtual mic volume is applied only after a successful open, after both
                    // events have been posted.
                    DartsApi.getDartsNullable(MicMediaState::class.java)?.setVirtualMicVolume(micVolume)
                }

                -2 -> {
                    if (needToast) com.yy.peiwan.baseui.widget.toast.Toast.showRes(
                        com.yy.peiwan.baseroom.R.string.open_mic_failed_permission,
                        0,
                    )
                }

                -1 -> {
                    if (needToast) com.yy.peiwan.baseui.widget.toast.Toast.showRes(
                        com.yy.peiwan.baseroom.R.string.open_mic_failed_permission_hint,
                        0,
                    )
                }

                else -> {
                    // With needToast set, a non-blank server message is shown as text; a null or
                    // blank message falls through to the allocate_mic_failed resource.
                    if (needToast) openResult.getMessage()?.takeIf { it.isNotBlank() }?.let {
                        com.yy.peiwan.baseui.widget.toast.Toast.showText(
                            openResult.getMessage(),
                            0,
                        )
                    } ?: com.yy.peiwan.baseui.widget.toast.Toast.showRes(
                        com.yy.peiwan.baseroom.R.string.allocate_mic_failed,
                        0,
                    )
                }
            }
        }
    }

    override fun reportKtvDataToHiido(
        value1: Long,
        type: Int,
        songName: String,
        url1: Int,
        value2: Int,
        remark: String,
        value3: Int,
    ) {
        val roomId: String = RoomManagerProvider.getInstance().getBizRoomId().toString()
        val pSid: String = RoomManagerProvider.getInstance().getCurrentTopSid().toString()
        val subSid: String = RoomManagerProvider.getInstance().getCurrentSubSid().toString()
        val audioRoute = ServiceLocator.get(AudioRouteService::class.java).getAudioRoute()
        // Uses -1 as the voice progress when KtvSeatRegistry has no API instance.
        val voiceProgress = KtvSeatRegistry.getKtvApi()?.getVoiceProgress() ?: -1
        val micStatus = KtvSeatRegistry.getMicStatus()
        // Reverb on reports 1; otherwise the registry's level is reported only when above 1, so
        // level 3 reports 3 while level 1 or 0 reports 0.
        val soundMix = if (KtvSeatRegistry.getKtvApi()?.isSoundMix() == true) {
            1
        } else {
            val soundMixLevel = KtvSeatRegistry.getSoundMixLevel()
            if (soundMixLevel > 1) soundMixLevel else 0
        }
        val earMonitor = if (KtvSeatRegistry.getKtvApi()?.isEarMonitor() == true) 1 else 0
        // The builder takes room info, song info, KTV extras and report extras in that order
        // before sendToDataPool queues the sample.
        StatisticMonitorService.get(KtvRoomSampling::class.java)
            .setRoomInfo(roomId, pSid, subSid)
            .setSongInfo(type, songName, value1, url1)
            .setKtvExt(audioRoute, voiceProgress, micStatus, soundMix, earMonitor)
            .setReportExt(value2, remark, value3.toLong())
            .sendToDataPool()
        Logger.info("DreamerKtvLibBizApiImpl", "reportKtvDataToHiido")
    }

    override fun reportLogFromKtv(remark: String) {
        Logger.info("DreamerKtvLibBizApiImpl", "reportLogFromKtv")
        val logType = "Ktv反馈后台"
        val logContent = "【Ktv反馈后台】$remark"
        val feedbackTitle =
            String.format("[contact:%s] %s", logType, logContent)
        // The feedback is sent with KtvSeatRegistry's context, not getContext() from this class.
        ServiceLocator.get(ProfileService::class.java).sendFeedback(
            KtvSeatRegistry.getContext(),
            feedbackTitle,
            "",
            null,
        )
    }

    override fun setEarMonitor(earMonitor: Boolean) {
        // The toast and the stats event fire even when TuningService is absent; swth_ste is "0"
        // when switching on and "1" when switching off.
        ServiceLocator.get(TuningService::class.java)?.setEarMonitor(earMonitor)
        Toast.showShort(if (earMonitor) "已开启，带上有线耳机后可以听到自己的声音" else "已关闭耳返")
        ChannelStatsUtil.reportEvent(
            "0005",
            mutableMapOf("swth_ste" to if (earMonitor) "0" else "1")
        )
    }


    /**
     * 唱法改变的时候会回调过来
     */
    override fun setSingModel(singModel: Int) {
        // Sing models 2, 3 and 4 switch reverb off straight through TuningService, without the
        // toast or stats event that setSoundMix sends.
        when (singModel) {
            2, 3, 4 -> {
                ServiceLocator.get(TuningService::class.java)?.setSoundMix(false)
            }

            else -> {
            }
        }
    }

    override fun setSoundMix(soundMix: Boolean) {
        ServiceLocator.get(TuningService::class.java)?.setSoundMix(soundMix)
        Toast.showShort(if (soundMix) "已开启混响" else "已关闭混响")
        // Uses the same swth_ste mapping as setEarMonitor: "0" for on and "1" for off.
        ChannelStatsUtil.reportEvent(
            "0004",
            mutableMapOf("swth_ste" to if (soundMix) "0" else "1")
        )
    }

    override fun setVoiceProgress(voiceProgress: Int) {
        // The value is passed through without range checks; a missing TuningService makes this a
        // no-op.
        ServiceLocator.get(TuningService::class.java)?.setMicVolume(voiceProgress)
    }

    override fun skipEndClick() {
        val property = Property()
        property.putString("room_id", RoomManagerProvider.getInstance().getBizRoomId().toString())
        property.putString("sid", RoomManagerProvider.getInstance().getCurrentTopSid().toString())
        property.putString("ssid", RoomManagerProvider.getInstance().getCurrentSubSid().toString())

        val statisticsService = ServiceLocator.get(StatisticsService::class.java)
        // Differs from skipStartClick only in the event id.
        statisticsService.sendEventStatistic("60135329", "n2212", property)
    }

    override fun skipStartClick() {
        val property = Property()
        property.putString("room_id", RoomManagerProvider.getInstance().getBizRoomId().toString())
        property.putString("sid", RoomManagerProvider.getInstance().getCurrentTopSid().toString())
        property.putString("ssid", RoomManagerProvider.getInstance().getCurrentSubSid().toString())

        val statisticsService = ServiceLocator.get(StatisticsService::class.java)
        statisticsService.sendEventStatistic("60135328", "n2212", property)
    }

    /**
     * JavaScript module factory lazy initialization
     */
    private val mJsModuleFactory by lazy {
        JsModuleFactoryInitializer
    }

    private fun resolveMicScene(activity: Activity): MicParams {
        // ZensaTra, mini-game and KTV rooms all get the ZensaTra mic scene; this check uses
        // ITemplateManager, while getCacheSeatList uses ChannelTemplateState and does not include
        // mini-game rooms.
        return if (ServiceLocator.get(ITemplateManager::class.java).isZensaTra() ||
            ServiceLocator.get(ITemplateManager::class.java).isMiniGameRoom() ||
            ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()
        ) {
            MicParamsFactory.createZensaTra(MicParams.DEFAULT, activity)
        } else {
            MicParamsFactory.createStandard(MicParams.DEFAULT, activity)
        }
    }
}
