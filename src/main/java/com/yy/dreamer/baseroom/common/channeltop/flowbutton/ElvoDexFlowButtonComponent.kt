/*
 * Adds a label to the base flow button that shows the room's speaking mode (chair, mic queue or
 * free) with a matching icon, and reports that mode to statistics. updateMicState does this work.
 * It is called from onCreateView, onViewCreated, each room-detail event and
 * onChangeMobileChannelModeSuccess, and each of these skips it when the mode is null. The label is
 * visible only when the ElvoDex template is active and the room tag group is not PC_SKILL. This
 * class binds its own ElvoDexEventBinder next to the base class's binder and unbinds it the same
 * way.
 */
package com.yy.dreamer.baseroom.common.channeltop.flowbutton

import roomdetail.RoomDetailInfoEvent
import roominfo.RoomInfoApi as CachedRoomInfoService
import channelinfo.ChannelInfoManager as ChannelInfoService
import locator.ServiceLocator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopPluginLoadedSampling
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.ifTrue
import com.yy.mobile.util.log.Logger

/**
 * @className: com.yy.dreamer.baseroom.common.channeltop.flowbutton.ElvoDexFlowButtonComponent
 */
private const val TAG2 = "ElvoDexFlowButtonComponent"

class ElvoDexFlowButtonComponent : BaseElvoDexFlowButtonComponent() {
    /**
     * Separate from the base class's private binder; both are bound because onEventBind calls
     * super first.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Null until onCreateView finds it. Every use is null-safe, so an update before then changes
     * only the statistics.
     */
    private var micStateView: TextView? = null
    /**
     * Chair and MicQueue get their own label and icon; any other value, null included, falls back
     * to the free-mode label and icon.
     */
    private fun getSpeakModalLabelAndIcon(speakModal: MobileChannelInfo.SpeakModal?): Pair<String, Int> {
        if (speakModal === MobileChannelInfo.SpeakModal.Chair) {
            return "主席模式" to R.drawable.pc_mic_state_order
        } else if (speakModal === MobileChannelInfo.SpeakModal.MicQueue) {
            return "麦序模式" to R.drawable.pc_mic_state_queue
        }
        return "自由模式" to R.drawable.pc_mic_state_free
    }

    private fun updateMicState(speakModal: MobileChannelInfo.SpeakModal?) {
        val type: ZWRoomTagGroupType = ServiceLocator.get(CachedRoomInfoService::class.java).currentZWRoomTagGroupType
        // Both conditions must hold: an ElvoDex template and a tag group other than PC_SKILL;
        // otherwise the label is hidden but its text is still updated.
        val visible = ServiceLocator.get(ITemplateManager::class.java).isElvoDex && type != ZWRoomTagGroupType.PC_SKILL
        micStateView?.apply {
            ifTrue(visible) {
                visibility = View.VISIBLE
                this
            } ?: run {
                visibility = View.GONE
            }
        }
        val (label, iconRes) = getSpeakModalLabelAndIcon(speakModal)
        micStateView?.text = label
        // The icon is set only while a context is attached, placed on the left with no other
        // drawables.
        context?.run { micStateView?.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0) }
        // Reports a mode code: Chair gives 3, MicQueue gives 1 and any other value gives 2,
        // matching the free-mode fallback of the label.
        StatReporter.report("60132340", true, mapOf("micro_tyle" to when(speakModal) {
            MobileChannelInfo.SpeakModal.Chair -> "3"
            MobileChannelInfo.SpeakModal.MicQueue -> "1"
            else -> "2" // 自由发言
        }))
        // Both sampling events are added on every call, so each mode update adds them again.
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event2")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event3")
    }

    /**
     * Runs the base refresh first, then takes the mode from the channel service's current info.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        super.onRoomDetailInfoEvent(args)
        val speakModal = ServiceLocator.get(ChannelInfoService::class.java).currentMobileChannelInfo.speakModal
        speakModal?.let { updateMicState(it) }
    }

    /**
     * 切换语音麦序
     */
    fun onChangeMobileChannelModeSuccess(args: RoomClientOnChangeMobileChannelModeSuccessArgs) {
        // The mode comes from the event itself; b is only logged.
        val speakModal = args.speakModal
        val b = args.b
        Logger.debug(TAG2, "onChangeMobileChannelModeSuccess speakModal=$speakModal b=$b")
        speakModal?.let { updateMicState(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // micStateView is assigned before updateMicState so that the first call can set the label;
        // onViewCreated then updates it again.
        micStateView = view?.findViewById(1057358703)
        val speakModal = ServiceLocator.get(ChannelInfoService::class.java).currentMobileChannelInfo.speakModal
        speakModal?.let { updateMicState(it) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEventBind() {
        super.onEventBind()
        // Created once and reused, like the base class's binder.
        if (eventBinder == null) {
            eventBinder = ElvoDexEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val speakModal = ServiceLocator.get(ChannelInfoService::class.java).currentMobileChannelInfo.speakModal
        speakModal?.let { updateMicState(it) }
    }

    companion object {
        /**
         * Factory for the component; JvmStatic exposes it as a static method to Java callers.
         */
        @JvmStatic
        @NewFragment
        fun newInstance() = ElvoDexFlowButtonComponent()
    }
}
