/*
 * Hosts the room side carousel: the container inflates its own layout and hands the fragment's
 * saved state or arguments to a ComponentPreloader, which asks IPcCommonApi for the carousel
 * component that matches a room tag group type. onCreateView starts the preload and onDestroyView
 * releases it after the base teardown, so each view lifetime is paired with one preload and one
 * release. The join, leave and room detail handlers only log and change nothing.
 */
package com.yy.dreamer.baseroom.common.channelcarousel

import roomdetail.RoomDetailInfoEvent
import preload.ComponentPreloader
import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.baseroom.common.IPcCommonApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * 房间轮播
 *
 * 该页面 持有 BaseSideCarouselComponent (ElvoDexSideCarouselComponent) 的装载容器
 *
 */
class PcSideCarouselContainerComponent : DynamicLoadComponent() {

    // 标签
    private val tag = "PcSideCarouselContainerComponent"
    // 动态装载 组件
    private val preloadComponentWrapper = ComponentPreloader(tag, this) { tagGroupType: ZWRoomTagGroupType? ->
        LogInjectManager.info("Inject_PcSideCarouselContainerComponent\$preloadComponentWrapper\$1", *arrayOf("invoke", tagGroupType))
        // Maps a tag group type, possibly null, to the carousel component; if IPcCommonApi is not
        // registered, the safe call yields null instead of throwing.
        CoreApiManager.getInstance()
            .getApi(IPcCommonApi::class.java)
            ?.getSideCarouselComponent(tagGroupType)
    }

    /**
     * 1.加入频道通知
     */
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_PcSideCarouselContainerComponent", *arrayOf("onJoinChannelSuccess", args))
        // 在 PcSideCarouselContainerComponent 中没有处理
    }

    /**
     * 2.离开频道
     */
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_PcSideCarouselContainerComponent", *arrayOf("onLeaveCurrentChannel", args))
        // 在 PcSideCarouselContainerComponent 中无此处理
    }

    /**
     * 3.房间基本信息Info更新
     */
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info("Inject_PcSideCarouselContainerComponent", *arrayOf("onRoomDetailInfoEvent", args))
        // 在 PcSideCarouselContainerComponent 中无此处理
    }

    /**
     * 组件初始加载
     *
     * 设置组件所需要数据
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogInjectManager.info("Inject_PcSideCarouselContainerComponent", *arrayOf("onCreateView", inflater, container, savedInstanceState))
        Logger.info(tag, "onCreateView")
        // 初始化数据
        val args = savedInstanceState ?: arguments
        // Saved state takes priority over arguments, so a recreated fragment preloads with the
        // bundle it was saved with; both can be null on a first launch with no arguments.
        preloadComponentWrapper.preload(args)

        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(
            R.layout.drbase_fragment_sidecarousel_container,
            container,
            false
        )
    }

    /**
     * 组件(fragment)销毁
     */
    override fun onDestroyView() {
        LogInjectManager.info("Inject_PcSideCarouselContainerComponent", *arrayOf("onDestroyView"))
        // The base teardown runs first, then the preloader started in onCreateView is released.
        super.onDestroyView()
        // 在 onDestroyView() 中销毁
        preloadComponentWrapper.release()
    }
}
