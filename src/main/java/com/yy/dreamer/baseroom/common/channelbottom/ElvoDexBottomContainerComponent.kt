/*
 * Hosts a bottom container whose content comes through a ComponentPreloader. The preloader is
 * built at construction with a factory that asks IPcCommonApi for the bottom component. Preload
 * runs each time the view is created, and release runs after the view is destroyed. The channel
 * event hooks only log.
 */
package com.yy.dreamer.baseroom.common.channelbottom

import joinchannel.JoinChannelEvent
import leavechannel.LeaveChannelEvent
import roomdetail.RoomDetailInfoEvent
import preload.ComponentPreloader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.dreamer.baseroom.common.IPcCommonApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadComponent

class ElvoDexBottomContainerComponent : DynamicLoadComponent() {
    private val preloadComponentWrapper: ComponentPreloader
    private val tag: String

    init {
        tag = "ElvoDexBottomContainerComponent"
        // Because of the safe call, the factory yields null when CoreApiManager has no
        // IPcCommonApi; the tag assigned above is handed to the preloader.
        preloadComponentWrapper = ComponentPreloader(tag, this) {
            LogInjectManager.info("Inject_ElvoDexBottomContainerComponent\$preloadComponentWrapper\$1", arrayOf("invoke", it))
            CoreApiManager.getInstance().getApi<IPcCommonApi>(IPcCommonApi::class.java)?.getBottomComponent(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_ElvoDexBottomContainerComponent", arrayOf("onCreateView", inflater, container, savedInstanceState))
        // Saved state takes precedence over arguments; on a first creation savedInstanceState is
        // null, so arguments are passed, and preload runs before inflation.
        this.preloadComponentWrapper.preload(savedInstanceState ?: arguments)
        return inflater.inflate(R.layout.drbase_layout_pc_bottom_container, container, false);
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_ElvoDexBottomContainerComponent", arrayOf("onDestroyView"))
        super.onDestroyView()
        // Release runs after super.onDestroyView; a later onCreateView preloads again through the
        // same wrapper.
        this.preloadComponentWrapper.release()
    }

    fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info("Inject_ElvoDexBottomContainerComponent", arrayOf("onRoomDetailInfoEvent", args))
    }

    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_ElvoDexBottomContainerComponent", arrayOf("onJoinChannelSuccess", args))
    }

    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_ElvoDexBottomContainerComponent", arrayOf("onLeaveCurrentChannel", args))
    }

}
