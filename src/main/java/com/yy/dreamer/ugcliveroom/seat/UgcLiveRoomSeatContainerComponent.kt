/*
 * Hosts the seat area's video and keeps at most one of two child fragments in fl_video_view: a
 * mix-play child when WatchLiveApi.canMixPlay() is true, and the plain live child otherwise.
 * ensureVideoComponents is the single place that reconciles the children. It runs from
 * onViewCreated, from the first join success, and from live-strategy and thunder-init events
 * delivered through UgcLiveEventBinder. joinedChannel lets join processing run once until a leave
 * resets it. A leave removes both children, so the next reconciliation builds a fresh one.
 */
package com.yy.dreamer.ugcliveroom.seat


import eventbinder.UgcLiveEventBinder

import joinchannel.JoinChannelEvent

import roomdetail.RoomDetailInfoEvent

import thunder.ThunderDownloadInitEvent

import leavechannel.LeaveChannelEvent

import locator.ServiceLocator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveApi
import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.LiveStrategyEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.ugcliveroom.video.VoiceVideoHelper
import com.yy.dreamer.ugcliveroom.video.VoiceWatchLiveComponent
import com.yy.dreamer.ugcliveroom.video.VoiceWatchMixComponent
import zensatra.ZensaTraService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.FragmentUtils
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil.Companion.dp

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

class UgcLiveRoomSeatContainerComponent : BaseRoomComponent() {

    /**
     * The current live child. After ensureVideoComponents at most one of this and mixComponent is
     * non-null, and both are null after removeVideoFragment.
     */
    private var originComponent: VoiceWatchLiveComponent? = null
    private var mixComponent: VoiceWatchMixComponent? = null
    /**
     * The binder is created lazily on the first onEventBind and kept after unbind, so a rebind
     * reuses the same instance.
     */
    private var eventBinder: EventBinder? = null
    /**
     * An atomic flag so that repeated join-success events start join processing only once.
     * leaveChannel clears it.
     */
    private val joinedChannel = AtomicBoolean(false)

    private val logTag = "UgcLiveRoomSeatContainerComponent"

    private fun ensureVideoComponents() {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "ensureVideoComponents"
            )
        )
        // The live is the compere's (seat 0, the room owner's in a UGC room).
        VoiceVideoHelper.instance.setUgcLiveUid(DartsApi.getDartsNullable(ZensaTraService::class.java)?.getCompereUid())
        // A missing WatchLiveApi counts as false, which selects the plain live child.
        val canMixPlay = ServiceLocator.getService(WatchLiveApi::class.java)?.canMixPlay() ?: false
        Logger.info(
            logTag,
            "ensureVideoComponents canMixPlay: $canMixPlay, originLiveComponent: $originComponent, tordeRenComponent: $mixComponent"
        )
        // Only the child for the current mode is kept. The other is removed and set to null, so switching
        // back later builds a new instance. If the mode is unchanged and the child already exists,
        // this call only logs.
        if (canMixPlay) {
            originComponent?.let { FragmentUtils.removeFragment(childFragmentManager, it) }
            originComponent = null
            if (null == mixComponent) {
                Logger.info(logTag, "ensureVideoComponents create VoiceWatchMixComponent")
                mixComponent = VoiceWatchMixComponent()
                // The container id fl_video_view comes from the layout inflated in onCreateView.
                FragmentUtils.addFragment(childFragmentManager, mixComponent!!, R.id.fl_video_view, true)
            }
        } else {
            mixComponent?.let { FragmentUtils.removeFragment(childFragmentManager, it) }
            mixComponent = null
            if (null == originComponent) {
                Logger.info(logTag, "ensureVideoComponents create VoiceWatchLiveComponent")
                originComponent = VoiceWatchLiveComponent()
                FragmentUtils.addFragment(childFragmentManager, originComponent!!, R.id.fl_video_view, true)
            }
        }
    }

    /**
     * The children are removed before the flag is cleared. The next join success then finds no
     * children and builds a new one for the mode in effect at that time.
     */
    private fun leaveChannel() {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "leaveChannel"
            )
        )
        removeVideoFragment()
        joinedChannel.set(false)
    }

    private fun onJoinChannelProcess() {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onJoinChannelProcess"
            )
        )
        Logger.info(
            logTag,
            "onJoinChannelProcess"
        )
        ensureVideoComponents()
    }

    /**
     * Unlike ensureVideoComponents, this leaves neither child. Nulling both fields is what lets a
     * later reconciliation create a new instance.
     */
    private fun removeVideoFragment() {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "removeVideoFragment"
            )
        )
        originComponent?.let {
            FragmentUtils.removeFragment(childFragmentManager,it)
        }
        mixComponent?.let {
            FragmentUtils.removeFragment(childFragmentManager,it)
        }
        originComponent = null
        mixComponent = null
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onJoinChannelSuccess", args
            )
        )
        Logger.info(
            logTag,
            "onJoinChannelSuccess() called with: args = $args , isJoinedChannel: ${joinedChannel.get()}"
        )
        // getAndSet returns the old value. The first success event sees false and processes; a
        // second sees true and is skipped. After onLeaveCurrentChannel the flag is false again, so
        // the next success processes once more.
        if (!joinedChannel.getAndSet(true)) {
            onJoinChannelProcess()
        }
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onLeaveCurrentChannel", args
            )
        )
        Logger.info(
            logTag,
            "onLeaveCurrentChannel"
        )
        leaveChannel()
    }

    /**
     * Room-detail events are only recorded; seat video does not depend on them.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onRoomDetailInfoEvent", args
            )
        )
    }

    /**
     * Called through the event binder. This re-runs the reconciliation so the child matches the
     * current canMixPlay result. It is not gated by joinedChannel, so it acts even before a join.
     */
    fun onLiveStrategyEvent(event: LiveStrategyEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onLiveStrategyEvent", event
            )
        )
        Logger.info(
            logTag,
            "onLiveStrategyEvent"
        )
        ensureVideoComponents()
    }

    /**
     * Also reconciles on this event, with the same ungated behaviour as onLiveStrategyEvent.
     */
    fun onThunderDownloadInitEvent(event: ThunderDownloadInitEvent) {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onThunderDownloadInitEvent", event
            )
        )
        Logger.info(
            logTag,
            "onThunderDownloadInitEvent"
        )
        ensureVideoComponents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onCreateView", inflater, container, savedInstanceState
            )
        )
        // Passing false for attachToRoot leaves attaching the view to the fragment framework. The
        // layout must contain fl_video_view for the child fragments.
        return inflater.inflate(R.layout.drbase_fragment_ugc_live_seat_container, container, false)
    }

    override fun onDestroyView() {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onDestroyView"
            )
        )
        super.onDestroyView()
        Logger.info(logTag, "onDestroyView")
    }

    override fun onEventBind() {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onEventBind"
            )
        )
        super.onEventBind()
        // The binder is built only once and then reused.
        if (null == eventBinder) {
            eventBinder = UgcLiveEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onEventUnBind"
            )
        )
        super.onEventUnBind()
        // The binder is kept after unbinding, so the next onEventBind binds the same instance
        // again.
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info(
            "Inject_UgcLiveRoomSeatContainerComponent", arrayOf(
                "onViewCreated", view, savedInstanceState
            )
        )
        super.onViewCreated(view, savedInstanceState)
        Logger.info(
            logTag,
            "onViewCreated"
        )
        // The 10-dp value is converted by the dp extension and truncated with toInt to a
        // whole-pixel top padding.
        view.setPadding(0, 10.dp.toInt(), 0, 0)
        val videoFragment = view?.findViewById<View>(R.id.fl_video_view)
        // Only the height is overridden, with VoiceVideoHelper's videoHeight; the width keeps what
        // the layout defines.
        videoFragment?.let { it.layoutParams.height = VoiceVideoHelper.instance.videoHeight }
        // The first child is built as soon as the view exists, before any join event arrives.
        ensureVideoComponents()
    }

    companion object {

        /**
         * The factory only constructs the component; all setup happens in the lifecycle callbacks.
         */
        @JvmStatic
        @NewFragment
        fun newInstance(): UgcLiveRoomSeatContainerComponent {
            LogInjectManager.info(
                "Inject_UgcLiveRoomSeatContainerComponent\$Companion", arrayOf(
                    "newInstance"
                )
            )
            return UgcLiveRoomSeatContainerComponent()
        }
    }
}
