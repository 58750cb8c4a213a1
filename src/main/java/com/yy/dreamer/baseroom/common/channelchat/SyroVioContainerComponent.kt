/*
 * Hosts a room's public chat area and swaps the chat fragment when the user slides to another
 * room. onCreateView records a sampling event, resolves the room tag group type from saved state
 * or arguments, shows the matching chat fragment in the child fragment manager and registers for
 * slide callbacks. When FeatureFlags is enabled, a room-tag response can resolve a type again and
 * show that fragment too. On onLivePreSelect the next room's bundle is processed, the current chat
 * fragment is removed if the next room needs a different class, and the same preload path runs.
 */
package com.yy.dreamer.baseroom.common.channelchat

import roomdetail.RoomDetailInfoEvent
import app.room.config.RoomFeatureConfig as RoomBundleService
import joinchannel.JoinChannelEvent
import feature.FeatureFlags
import leavechannel.LeaveChannelEvent
import locator.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.baseroom.common.IPcCommonApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPublicChatLoadedSampling
import com.yy.zalvanix.dreamerfake.DreamerFakeRepository
import com.yy.zalvanix.dreamerfake.DreamerRoomTagResp
import com.yy.zalvanix.fake.observable.DisposableBag
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.RoomTagGroupConfig
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.FragmentHelper

/**
 * 公屏组件的装载容器
 *
 * 1. 继承 DynamicLoadComponent
 * 2. 管理公屏组件的加载逻辑
 */
class SyroVioContainerComponent : DynamicLoadComponent(), LiveSlideListener {

    companion object {
        private const val TAG = "SyroVioContainerComponent"
    }

    /**
     * Holds the room-tag request started in watchInsertLiveRoomTag. It is cleared for each new
     * request and disposed in onDestroyView and onDestroy, so it does not outlive the view.
     */
    private val subscriptions = DisposableBag()

    /**
     * 预加载 公屏组件
     *  1)单房面
     *  2)切房间
     */
    private fun preLoadChatComponent(curZWRoomTagGroupType: ZWRoomTagGroupType?, bundle: Bundle?) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("preLoadChatComponent", curZWRoomTagGroupType, bundle))
        Logger.info(TAG, "preLoadChatComponent curZWRoomTagGroupType = $curZWRoomTagGroupType")
        // A null type means no usable room class was found, so nothing is shown and any chat
        // fragment already present is left as it is.
        if (null == curZWRoomTagGroupType) {
            Logger.warn(TAG, "preLoadChatComponent ZWRoomTagGroupType = null -> ignore ")
            return
        }
        Logger.debug(TAG, "preLoadChatComponent parentFragmentManager = $parentFragmentManager ,childFragmentManager=$childFragmentManager")
        val chatComponentItem =
            CoreApiManager.getInstance().getApi(IPcCommonApi::class.java).getChatComponent(curZWRoomTagGroupType)
        // getChatComponent can return null for a type that has no chat component, and then nothing
        // is shown.
        if (null != chatComponentItem) {
            Logger.info(TAG, "preLoadChatComponent ZWRoomTagGroupType = $curZWRoomTagGroupType -> success , item= $chatComponentItem")
            // The component class name is passed along with the class, and
            // removeIfDiffChatComponent passes the same name to FragmentHelper.removeFragment to
            // find this fragment again.
            FragmentHelper.showFragment(
                context,
                chatComponentItem.containerId,
                childFragmentManager,
                bundle, // args  处理房间类型传递
                chatComponentItem.componentClass,
                chatComponentItem.componentClass?.name,
                true
            )
        }
    }

    /**
     * preLoadChatComponent 处理Bundle
     */
    private fun preLoadChatComponentByBundle(bundle: Bundle?) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("preLoadChatComponentByBundle", bundle))

        // The room type is parsed from the bundle by the RoomFeatureConfig service, and the !!
        // throws if getDartsNullable returns null. After this immediate preload,
        // watchInsertLiveRoomTag can show a component a second time from the room-tag response.
        preLoadChatComponent(
            DartsApi.getDartsNullable(RoomBundleService::class.java)!!.parseRoomTagGroupTypeFromOther(bundle),
            bundle
        )
        // 监听插入的Type    处理默认的房间布局方案
        watchInsertLiveRoomTag(bundle)
    }

    /**
     * 当切换 房间类型时，且新的房间类型 与当前房间类型不同时 移除当前Type的Component
     */
    private fun removeIfDiffChatComponent(bundle: Bundle) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("removeIfDiffChatComponent", bundle))
        Logger.debug(TAG, "removeIfDiffChatComponent start")
        // The current type comes from the dispatcher's top and sub sid, which is the room it
        // currently holds, not from the bundle of the room being slid to.
        val currentRoomTagGroupType = RoomTagGroupConfig.getRoomTagGroupType(
            GameCenterDispatcher.getInstance().getTopSid(),
            GameCenterDispatcher.getInstance().getSubSid()
        )

        // Stays null when the bundle has no extra_room_class_type, and then the whole removal step
        // is skipped.
        var nextZwRoomTagGroupType: ZWRoomTagGroupType? = null
        if (bundle.containsKey("extra_room_class_type")) {
            val roomClassType: Int = bundle.getInt("extra_room_class_type", 0)
            val layoutConfig = if (bundle.containsKey("extra_room_layout_config")) bundle.getString(
                "extra_room_layout_config",
                ""
            ) else ""
            // PC_SKILL rooms are split further by layout, so their type is looked up from
            // ROOM_ZHUIYA and the layout config string. Every other class id maps directly through
            // fromId. For example, a missing class value would already have skipped this block,
            // while a stored 0 goes through fromId.
            nextZwRoomTagGroupType = if (roomClassType == ZWRoomTagGroupType.PC_SKILL.tagGroupId) {
                RoomTagGroupConfig.getRoomTagGroupTypeByLayout(
                    RoomType.ROOM_ZHUIYA.value,
                    layoutConfig
                )
            } else {
                ZWRoomTagGroupType.fromId(roomClassType)
            }
            Logger.info(
                TAG,
                "removeIfDiffSeatComponent bundle ROOM_CLASS_TYPE = $nextZwRoomTagGroupType, roomClass=$roomClassType"
            )
            // NONE is treated the same as a missing type, so no fragment is removed for it.
            if (nextZwRoomTagGroupType == ZWRoomTagGroupType.NONE) {
                nextZwRoomTagGroupType = null
            }
        }

        Logger.info(
            TAG,
            "removeIfDiffSeatComponent current:$currentRoomTagGroupType , bundle:$nextZwRoomTagGroupType"
        )
        // Removal needs both types to be known; if either is null, the current fragment stays.
        if (nextZwRoomTagGroupType != null && currentRoomTagGroupType != null) {
            val currentComponentClz = CoreApiManager.getInstance().getApi(IPcCommonApi::class.java)
                .getChatComponent(currentRoomTagGroupType)
            val bundleComponentClz = CoreApiManager.getInstance().getApi(IPcCommonApi::class.java)
                .getChatComponent(nextZwRoomTagGroupType)
            Logger.info(
                TAG,
                "removeIfDiffSeatComponent currentComponentClz:${currentComponentClz?.componentClass?.simpleName} , bundleComponentClz:${bundleComponentClz?.componentClass?.simpleName}"
            )
            // Removal needs three things: the types differ, the two types map to different
            // component classes, and a current component exists. Two types that share one chat
            // class keep the existing fragment.
            if (nextZwRoomTagGroupType != currentRoomTagGroupType &&
                currentComponentClz?.componentClass != bundleComponentClz?.componentClass && currentComponentClz != null
            ) {
                Logger.info(TAG, "removeIfDiffSeatComponent remove:${currentComponentClz.componentClass?.name}")
                FragmentHelper.removeFragment(
                    activity,
                    childFragmentManager,
                    currentComponentClz.componentClass?.name
                )
            }
        }
    }

    private fun watchInsertLiveRoomTag(bundle: Bundle?) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("watchInsertLiveRoomTag", bundle))
        // Disposal runs before the flag check, so a request left over from the previous room is
        // dropped even when the flag is now off and no new request starts.
        subscriptions.dispose()
        if (FeatureFlags.isEnabled()) {
            // The sids come from FeatureFlags, not from the bundle, so the request targets
            // whatever room FeatureFlags reports.
            val roomSid: Long = FeatureFlags.getRoomSid()
            val subSid: Long = FeatureFlags.getSubSid()
            val fakeData = DreamerFakeRepository.Source.getFakeData(roomSid, subSid)
            // No request is made when there is no fake data or no roomTagRequest for these sids.
            // The bag is handed over so the request can be disposed later.
            fakeData?.roomTagRequest?.requestRoomTag(subscriptions) { resp: DreamerRoomTagResp? ->
                LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("watchInsertLiveRoomTag\$lambda-0", this, bundle, resp))
                // The response is used only if isResultEnabled is true at the time the callback
                // runs, not at the time the request was made.
                if (FeatureFlags.isResultEnabled()) {
                    Logger.infoFormat(TAG, "watchInsertLiveRoomTag result = %s", resp)
                    val data = resp?.data
                    if (null != data) {
                        val subRoomTypeInfo = data.subRoomTypeInfo
                        // A sub-room type's roomClass takes precedence over the room's own
                        // roomClass, and the original bundle is passed on unchanged.
                        preLoadChatComponent(
                            ZWRoomTagGroupType.fromId(
                                if (null != subRoomTypeInfo) subRoomTypeInfo.roomClass else data.roomClass
                            ),
                            bundle
                        )
                    }
                }
            }
        }
    }

    /**
     * 1.加入频道通知
     */
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        // The three channel event handlers only log. The chat fragment changes only through
        // onCreateView and onLivePreSelect.
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onJoinChannelSuccess", args))
    }

    /**
     * 2.离开频道
     */
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onLeaveCurrentChannel", args))
    }

    /**
     * 3.房间基本信息Info更新
     */
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onRoomDetailInfoEvent", args))
    }

    /**
     * onCreateView
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onCreateView", inflater, container, savedInstanceState))
        // 打点
        StatisticMonitorService.get(RoomPublicChatLoadedSampling::class.java).let {
            (it as RoomPublicChatLoadedSampling).addEvent("event1")
        }

        // The same sampling event is added again in onLivePreSelect for each room the user slides
        // to.
        val view: View = inflater.inflate(R.layout.drbase_fragment_pc_chat_container, container, false)

        // Saved state takes priority over arguments; if neither exists, null is passed on to the
        // parse.
        val bundle: Bundle? = savedInstanceState ?: arguments
        // 预加载 渐进式加载
        preLoadChatComponentByBundle(bundle)
        // 注册listener
        ServiceLocator.get(LiveSlideManager::class.java).addLiveSlideListener(this)
        // By this point the first chat fragment has been requested and the slide listener added;
        // onDestroyView removes that listener.
        return view
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onDestroy"))
        super.onDestroy()
        // 释放
        subscriptions.dispose()
    }

    /**
     * 组件(fragment)销毁
     */
    override fun onDestroyView() {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onDestroyView"))
        super.onDestroyView()
        // The pending request is disposed before the listener is unregistered, undoing both things
        // onCreateView set up.
        subscriptions.dispose()
        ServiceLocator.get(LiveSlideManager::class.java).removeLiveSlideListener(this)
    }

    // ----------------------------------------- LiveSlideListener -----------------------------------------
    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
        // Of the slide callbacks, only onLivePreSelect does anything; the others just log.
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onLiveAttach", container, model, isNext))
    }

    override fun onLiveDeselect(container: ViewGroup) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onLiveDeselect", container))
    }

    override fun onLiveDetach(container: ViewGroup) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onLiveDetach", container))
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onLivePreSelect", model))
        StatisticMonitorService.get(RoomPublicChatLoadedSampling::class.java).let {
            (it as RoomPublicChatLoadedSampling).addEvent("event1")
        }

        // A model with no bundle is processed as an empty Bundle. The processed bundle feeds both
        // steps, and removal runs first so the old chat fragment is gone before the next room's
        // fragment is shown.
        val processBundle = DartsApi.getDartsNullable(RoomBundleService::class.java)!!.processBundle(model.toBundle() ?: Bundle())
        removeIfDiffChatComponent(processBundle)
        preLoadChatComponentByBundle(processBundle)
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onLiveSelect", container, model))
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
        LogInjectManager.info("Inject_SyroVioContainerComponent", *arrayOf("onLiveSelectFirst", container, model))
    }
}
