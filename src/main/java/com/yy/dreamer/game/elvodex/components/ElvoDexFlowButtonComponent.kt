/*
 * Shows the room's speaking mode (free, chair or mic queue) as a label with an icon in the top
 * flow button. Each refresh is also reported to channel stats and to a completion-rate sampler.
 * The triggers are view creation, room detail info, a layout config change and a mode-change
 * success event. Each reads a speak modal and passes it to updateMicState, which sets visibility,
 * text and icon. Events reach this instance through an ElvoDexFlowButtonEventProxy that is bound
 * in onEventBind and released in onEventUnBind.
 */
package com.yy.dreamer.game.elvodex.components

import roomlayout.RoomLayoutConfigChangeEventArgs
import roomdetail.RoomDetailInfoEvent
import channelinfo.ChannelInfoManager
import service.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs
import com.yy.dreamer.baseroom.common.channeltop.flowbutton.BaseElvoDexFlowButtonComponentV0
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopPluginLoadedSampling
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.ifTrue
import com.yy.mobile.util.log.Logger

open class ElvoDexFlowButtonComponent : BaseElvoDexFlowButtonComponentV0() {

    companion object {
        private const val logTag2 = "ElvoDexFlowButtonComponent"
        @NewFragment
        @JvmStatic
        fun newInstance() = ElvoDexFlowButtonComponent()
    }

    /**
     * Label looked up in onCreateView; it stays null if the inflated view has no
     * pc_plugin_mic_state, and then every update skips its view changes.
     */
    private var micStateView: TextView? = null
    /**
     * Maps the modal to an internal code, then the code to a label and drawable. Null and unknown
     * values become -1 and, like Free (1), end in the else branch. For example, Chair -> 2 ->
     * "主席模式" with pc_mic_state_order.
     */
    private fun switchVoiceTypeNameStrAndIconRes(speaking: MobileChannelInfo.SpeakModal?): Pair<String, Int> {
        val state = when (speaking) {
            null -> -1
            MobileChannelInfo.SpeakModal.Free -> 1
            MobileChannelInfo.SpeakModal.Chair -> 2
            MobileChannelInfo.SpeakModal.MicQueue -> 3
            else -> -1//设个默认
        }
        return when (state) {
            2 -> "主席模式" to R.drawable.pc_mic_state_order
            3 -> "麦序模式" to R.drawable.pc_mic_state_queue
            else -> "自由模式" to R.drawable.pc_mic_state_free
        }

    }

    /**
     * Runs on every trigger. View changes are skipped when micStateView is null, but the stats and
     * sampling reports below still fire on each call.
     */
    private fun updateMicState(speaking: MobileChannelInfo.SpeakModal?) {
        //基础房间才显示，否则隐藏
        val isBase =
            ServiceLocator.get(ITemplateManager::class.java).roomType == RoomType.ROOM_BASE
        micStateView?.let { view ->
            isBase.ifTrue {
                view.visibility = View.VISIBLE
                view
            } ?: run { view.visibility = View.GONE }
        }
        // Text and icon are set even while the label is hidden, so they are already correct if a
        // later call shows it.
        val pa = switchVoiceTypeNameStrAndIconRes(speaking)
        micStateView?.text = pa.first
        // The icon is applied only while the fragment has a context.
        if (context != null) {
            micStateView?.setCompoundDrawablesWithIntrinsicBounds(pa.second, 0, 0, 0)
        }
        // The stats code differs from the label code: MicQueue -> "1", Chair -> "3", Free and
        // anything else -> "2".
        val micStyle = when (speaking) {
            MobileChannelInfo.SpeakModal.MicQueue -> "1"
            MobileChannelInfo.SpeakModal.Chair -> "3"
            else -> "2"
        }
        // Sent once per updateMicState call, so a new view with a non-null modal reports at least
        // twice, from both onCreateView and onViewCreated.
        ChannelStatsUtil.reportEvent(
            "60132340", true, mapOf(
                "micro_tyle" to micStyle
            )
        )
        //完成率top插件上报事件2
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event2")
        //完成率top插件上报事件3
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event3")

    }

    /**
     * Super runs first. The mode is read from ChannelInfoManager's current channel rather than
     * from args, and a null modal leaves the label untouched.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        super.onRoomDetailInfoEvent(args)
        val speaking =
            ServiceLocator.get(ChannelInfoManager::class.java).currentMobileChannelInfo.speakModal
        speaking?.let {
            updateMicState(speaking)
        }
    }

    /**
     * Unlike the other triggers, this takes the new modal from the event itself; b is only logged.
     */
    fun onChangeMobileChannelModeSuccess(args: RoomClientOnChangeMobileChannelModeSuccessArgs) {
        val speaking = args.speakModal
        val b = args.b
        Logger.info(
            logTag2,
            "onChangeMobileChannelModeSuccess speakModal=${speaking} b=$b"
        )
        speaking?.let {
            updateMicState(speaking)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Must be assigned before the updateMicState call below, or that call finds no label to
        // change.
        micStateView = view?.findViewById(R.id.pc_plugin_mic_state)
        val speaking =
            ServiceLocator.get(ChannelInfoManager::class.java).currentMobileChannelInfo.speakModal
        speaking?.let {
            updateMicState(speaking)
        }
        return view
    }

    /**
     * Refreshes again once the view exists, using whatever modal is current at that moment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val speaking =
            ServiceLocator.get(ChannelInfoManager::class.java).currentMobileChannelInfo.speakModal
        speaking?.let {
            updateMicState(speaking)
        }
    }

    /**
     * Layout config changes carry no mode, so the current channel's modal is read again and
     * re-applied.
     */
    fun onRoomLayoutConfigChangeEventArgs(args: RoomLayoutConfigChangeEventArgs) {
        Logger.info(logTag2, "onRoomLayoutConfigChangeEventArgs")
        val speaking =
            ServiceLocator.get(ChannelInfoManager::class.java).currentMobileChannelInfo.speakModal
        speaking?.let {
            updateMicState(speaking)
        }
    }

    private var eventBinder: EventBinder? = null


    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created on the first bind and kept, so later binds reuse the same instance.
        val eventBinderT = eventBinder ?: ElvoDexFlowButtonEventProxy().also { eventBinder = it }
        eventBinderT.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinds but keeps the proxy for the next onEventBind.
        eventBinder?.unBindEvent()
    }

}
