/*
 * Builds the gameplay entries of the room's "more" panel, and only for a compere in a PC_SKILL or
 * PC_SKILL_TEAM_FIGHT room. getPlayMenuItems reads cached entrance beans from PlayBizProvider.
 * createAction turns each TEAM_FIGHT or PK bean into a labelled icon item through buildMenuEntry.
 * Clicking an item goes to handleItemClick, which checks the network, reports a click event, asks
 * the server through preCheckClick whether the play can start, and then opens a page or posts a
 * ResourceLink. Statistics go to HiidoSDK with page id n2212.
 */
package com.yy.dreamer.zensatra.ui.components.menu

import bottommenu.BaseMenuItem
import menu.InteractionMenuItem
import bottommenu.MenuClickCallback

import channelleave.ChannelLeaveApi

import roominfo.RoomInfoApi
import zensatra.ZensaTraService

import app.model.resource.ResourceLink

import android.net.Uri

import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.nano.GameSwitchProto
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.IRoomBizIdentityFactory
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import statistics.StatisticsService

import locator.ServiceLocator

/**
 *  更多面板 玩法入口
 */
class PlayBizMenuFetcher {

    private val tag = "PlayBizMenuFetcher"

    /**
     * 获取入口按钮集合
     */
    fun getPlayMenuItems(): List<InteractionMenuItem> {
        // Returned empty when the room type or the user's role does not qualify, so the panel then
        // shows no gameplay entries.
        val list = mutableListOf<InteractionMenuItem>()

        val roomInfoApi = ServiceLocator.getCore(RoomInfoApi::class.java)
        // 跨房PK和团战只在 PC_SKILL / PC_SKILL_TEAM_FIGHT 房间显示
        val roomTagGroupType = roomInfoApi.currentZWRoomTagGroupType
        // True only for the two skill-room tag group types; every other type gives an empty list.
        val isDJ = roomTagGroupType == ZWRoomTagGroupType.PC_SKILL ||
                roomTagGroupType == ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT
        val iZensaTraService = ServiceLocator.getCore(ZensaTraService::class.java)
        val isCompere = iZensaTraService.meIsCompere()
        // 如果不是电竞房，则不显示
        if (!isDJ) {
            return list
        }
        // 如果不是主播不显示
        if (!isCompere) {
            return list
        }
        // If the provider is unavailable or its cache is null, the list stays empty. Beans that
        // map to null are skipped, and the remaining items keep the cache order.
        DartsApi.getDartsNullable(PlayBizProvider::class.java)?.let {
            it.playBizCache?.forEach { bean ->
                val action = createAction(bean)
                if (action != null) {
                    list.add(action)
                }
            }
        }

        return list
    }


    /**
     * Unknown play types return null and are dropped. Each recognised bean also reports an
     * exposure event every time the menu items are built, not when an item is clicked.
     */
    private fun createAction(bean: PlayEntranceBean?): InteractionMenuItem? {
        if (bean == null) {
            Logger.warn(tag, "createAction bean is null")
            return null
        }
        var navName = ""
        var icon = 0
        // For example, playType "PK" gives label "跨房PK", the seltalix icon and event 60134736,
        // while "TEAM_FIGHT" gives "团战" and event 60134742.
        when (bean.playType) {
            "TEAM_FIGHT" -> {
                navName = "团战"
                icon = R.drawable.drbase_ic_midatia
                reportClickStatistic("60134742")
            }
            "PK" -> {
                navName = "跨房PK"
                icon = R.drawable.drbase_ic_seltalix
                reportClickStatistic("60134736")
            }
            else -> {
                return null
            }
        }
        return buildMenuEntry(bean, navName, icon)
    }

    /**
     * Dispatches on entryName, which buildMenuEntry filled from the bean's playType, so the branch
     * names here must match those in createAction.
     */
    private fun handleItemClick(item: GameSwitchItem?) {
        // isNetworkAvailable already shows the toast, so this branch only logs.
        if (!isNetworkAvailable()) {
            Logger.info(tag, "#更多面板#玩法# 点击 ${item?.info?.entryName} 网络不给力")
            return
        }
        Logger.info(tag, "#更多面板#玩法# 点击 ${item?.info?.entryName} ${item?.info?.entryUrl}")
        // A null item or null info ends the click with no action.
        val info = item?.info ?: return
        item.let { entity ->
            info.let { info ->
                when (info.entryName) {
                    "TEAM_FIGHT" -> {
                        reportClickStatistic("60134743")
                        // When the provider is missing, preCheckClick returns null and the click
                        // stops after the statistic.
                        val single = preCheckClick(info.entryName) ?: return@let
                        // These callbacks run on the main thread because of observeOn in
                        // preCheckClick. On success, the entry URL's blank query values are filled
                        // in before the page opens.
                        single.subscribe({
                            if (it.isSuccess) {
                                ProfileService.openPage(
                                    appendDefaultQueryParams(info.entryUrl), info.entryType,
                                    0.1f, 0.0f
                                )
                            } else {
                                // A refusal shows the server message only when it is non-empty;
                                // otherwise it fails silently.
                                if (!CollectionUtils.isEmpty(it.msg)) {
                                    Toast.show(it.msg)
                                }
                            }
                        }, {
                            Toast.show("服务异常，请稍后重试")
                        })
                    }
                    "PK" -> {
                        // PK clicks report event 60134737 through HiidoSDK here and again through
                        // StatisticsService when that service is present.
                        reportClickStatistic("60134737")
                        //上报统计
                        val iStatisticsService =
                            DartsApi.getDartsNullable(StatisticsService::class.java) // 获取Darts服务。
                        iStatisticsService?.sendEventStatistic(
                            "60134737", "n2212",
                            ChannelStatsUtil.getCurrentChannelSid()
                        )
                        val single = preCheckClick(info.entryName) ?: return@let
                        single.subscribe({
                            if (it.isSuccess) {
                                // The PK entry is not opened here. A ResourceLink is posted on the
                                // event bus for its subscribers.
                                EventBus.getDefault().post(ResourceLink(info.entryUrl, info.entryName))
                            } else {
                                if (!CollectionUtils.isEmpty(it.msg)) {
                                    Toast.show(it.msg)
                                }
                            }
                        }, {
                            Toast.show("服务异常，请稍后重试")
                        })
                    }
                    else -> {
                        //has not be supported now
                    }
                }
            }
        }
    }

    private fun appendDefaultQueryParams(url: String): String {
        val parsedUri = Uri.parse(url)

        // 收集原有参数（保留原始顺序）
        val params = mutableMapOf<String, String>()
        parsedUri.queryParameterNames.forEach { key ->
            val value = parsedUri.getQueryParameter(key)
            // buildQueryDefaults runs again for each blank key, so every such key queries the
            // channel services again.
            params[key] = if (value.isNullOrBlank()) buildQueryDefaults()[key] ?: "" else value
        }

        // 重构URL
        val baseUrl = parsedUri.toString().substringBefore("?")
        // A URL without "?" is returned unchanged.
        return if (baseUrl == parsedUri.toString()) {
            // 无参数时直接返回原地址
            baseUrl
        } else {
            // 生成新的查询字符串
            val newQuery = params.entries.joinToString("&") { "${Uri.encode(it.key)}=${Uri.encode(it.value)}" }
            "$baseUrl?$newQuery"
        }
    }

    /**
     * Each value is read from the current channel and room-identity state at call time and turned
     * into a string.
     */
    private fun buildQueryDefaults(): Map<String, String> {
        return mapOf(
            "sid" to ServiceLocator.getCore(ChannelLeaveApi::class.java).currentTopSid.toString(),
            "ssid" to ServiceLocator.getCore(ChannelLeaveApi::class.java).currentSubSid.toString(),
            "platform" to ApiConfig.getInstance().platformName(),
            "usedChannel" to ServiceLocator.getCore(IRoomBizIdentityFactory::class.java).getIdentity().bizState.usedChannel.toString()
        )
    }

    // pv 统计 n2212
    private fun reportClickStatistic(event: String) {
        // If RoomInfoApi is unavailable, room_id, sid and ssid are each reported as "0".
        val property = Property()
        val roomInfoApi = DartsApi.getDartsNullable(RoomInfoApi::class.java)
        val topSid = roomInfoApi?.roomTopSid?.toString() ?: "0"
        val roomId = roomInfoApi?.roomId?.toString() ?: "0"
        val subSid = roomInfoApi?.roomSubSid?.toString() ?: "0"
        property.putString("room_id", roomId)
        property.putString("sid", topSid)
        property.putString("ssid", subSid)
        // Sent under the logged-in uid, with the event id and page id n2212.
        HiidoSDK.C().y0(LoginHelper.getUid(), event, "n2212", property)
    }

    /**
     * 点击预判断
     */
    private fun preCheckClick(navId: String): Single<BaseEntity>? {
        // canPlay runs on the io scheduler and its result is delivered on the main thread. The
        // result is null when PlayBizProvider is unavailable.
        val single = DartsApi
            .getDartsNullable(PlayBizProvider::class.java)
            ?.canPlay(navId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
        // The success and error hooks only log; the Single's value or error still reaches the
        // caller's subscriber.
        return single?.doOnSuccess {
            Logger.info(tag, "preCheckClick服务器返回是否可点击：[$navId, ${it.result}]")
        }?.doOnError {
            it.printStackTrace()
            Logger.warn(tag, "preCheckClick error=${it}")
        }
    }

    private fun buildMenuEntry(
        bean: PlayEntranceBean,
        navName: String,
        @DrawableRes resId: Int,
    ): InteractionMenuItem {
        // getData builds a new MenuInfo on each call and marks the entry as enabled with entryType
        // 2; entryName carries the play type that handleItemClick dispatches on.
        return object : BaseMenuItem() {
            override fun getData(): MenuInfo {
                val info = MenuInfo()
                info.menuName = navName
                info.resId = resId
                val menuInfo = GameSwitchProto.EntryInfo()
                menuInfo.entryUrl = bean.url
                menuInfo.entryName = bean.playType
                menuInfo.enabled = true
                menuInfo.entryType = 2
                info.gameSwitchItem = GameSwitchItem(menuInfo)
                return info
            }

            override fun onClick(activity: FragmentActivity?, callback: MenuClickCallback) {
                handleItemClick(data.gameSwitchItem)
                // Reports the click as finished right away, before the asynchronous pre-check
                // returns.
                callback.onClickFinished(true)
            }
        }
    }

    /**
     * 判断网络是否可用
     */
    fun isNetworkAvailable(): Boolean {
        // Shows the toast itself when offline, so callers only need the returned flag.
        val onEvent =
            NetworkUtils.isNetworkAvailable(BasicConfig.getInstance().getAppContext())
        if (!onEvent) {
            Toast.show("网络不给力")
        }
        return onEvent
    }
}
