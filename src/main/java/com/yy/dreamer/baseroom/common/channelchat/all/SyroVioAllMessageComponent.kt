/*
 * Shows the newest channel message in a marquee banner above the PC all-chat view. A message
 * reaches the banner through onBannerTaskStart, either from the existing history when the view is
 * created or from incoming single or batched message events. The banner is shown only while
 * ElvoDexChannelConfig's fetchPcDorlaNiaVallaRexSwitch returns true. broadcastBanner's visibility
 * acts as shared state: showBroadcastView runs its slide-in only when the banner is not already
 * visible. Channel switches and leaving the channel clear and hide the banner, so the next message
 * slides it in again.
 */
package com.yy.dreamer.baseroom.common.channelchat.all

import roomdetail.RoomDetailInfoEvent

import channelevent.ChannelUtils as FunApi
import channelevent.ChannelChatPresenter as MultiChannelMessageEvent

import broadcastpanel.SwitchPlugin

import chattab.PcChatTabChangeEvent

import chatconvert.BgmPlayerApi

import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import joinchannel.JoinChannelEvent

import leavechannel.LeaveChannelEvent

import locator.ServiceLocator

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.baseroom.common.channelchat.widget.BroadcastMessage
import com.yy.dreamer.baseroom.common.channelchat.widget.VallaRexMarqueeView
import com.yy.dreamer.baseroom.common.channelchat.widget.GradientBorderDrawable
import com.yy.dreamer.lanririo.biz.controller.ChatController
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexChannelConfig
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil as StatReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.ui.activitybar.ActViewVisibleEvent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.animations.ChannelCoreApi
import com.yy.peiwan.animations.Techniques
import com.yy.peiwan.util.DimensionUtil

/**
 * PC全部聊天
 *
 */
class SyroVioAllMessageComponent : BaseRoomComponent() {
    companion object {

        /**
         * Returns a new instance with no arguments, so the component keeps no saved state in a
         * bundle.
         */
        fun newInstance(): Fragment = SyroVioAllMessageComponent()
    }

    /**
     * Stays null until initializeView runs, which is why every access uses a safe call.
     */
    private var broadcastBanner: VallaRexMarqueeView? = null

    /**
     * Created on the first bind and kept afterwards, so unbinding and binding again reuse the same
     * binder.
     */
    private var eventBinder: EventBinder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view must be looked up before initializeData, because the history path writes to
        // broadcastBanner.
        initializeView(view)
        initializeData()
    }

    private fun initializeData() {
        tryShowBroadcastViewWithoutAnimation()
    }

    /**
     * Turns the stored channel history into entities and sends only the last one to the banner.
     * Visibility is set to VISIBLE before onBannerTaskStart, so showBroadcastView and its slide-in
     * are skipped. That is why this method reports the exposure stat itself.
     */
    private fun tryShowBroadcastViewWithoutAnimation() {
        Logger.debug("SyroVioAllMessageComponent", "tryShowBroadcastViewWithoutAnimation")
        val result = BgmPlayerApi.toEntities(ChatController.getChannelMessages())
        if (result.isNotEmpty() && ServiceLocator.getService(ElvoDexChannelConfig::class.java).fetchPcDorlaNiaVallaRexSwitch()) {
            val lastOne = result.last()
            val textWithChannelName =
                if (lastOne.extras != null && lastOne.extras!!.containsKey("textWithChannelName") && lastOne.extras!!["textWithChannelName"] != null) {
                    lastOne.extras!!["textWithChannelName"] as String
                } else {
                    lastOne.text
                }
            broadcastBanner?.visibility = View.VISIBLE
            onBannerTaskStart(BroadcastMessage(lastOne.uid, lastOne.name, textWithChannelName, System.currentTimeMillis()))
            StatReporter.reportStat("60132333")
        }
    }

    private fun initializeView(view: View) {
        broadcastBanner = view.findViewById(R.id.pc_channel_broadcast_banner)
        // Builds the background from two colour pairs taken from resources, one for the corner and
        // one for the background, plus sizes of 1dp and 10dp.
        val gradientBorderDrawable = GradientBorderDrawable(
            intArrayOf(
                resources.getColor(R.color.channel_broadcast_marquee_corner_start),
                resources.getColor(
                    R.color.channel_broadcast_marquee_corner_end
                )
            ),
            intArrayOf(
                resources.getColor(R.color.channel_broadcast_marquee_bg_start),
                resources.getColor(R.color.channel_broadcast_marquee_bg_end)
            ),
            DimensionUtil.dp2px(1),
            DimensionUtil.dp2px(10),
            1,
            1
        )
        broadcastBanner?.background = gradientBorderDrawable
        // A tap posts PcChatTabChangeEvent with the label string, then reports a click stat.
        broadcastBanner?.setOnClickListener {
            EventCenter.getInstance().post(PcChatTabChangeEvent("广播"))
            StatReporter.reportStat("60132338")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.drbase_fragment_pc_chat_all_message, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRelease() {
        super.onRelease()
    }

    /**
     * Creates the binder only on the first call; each call still binds it to this component.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = SyroVioAllEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * Reports a stat on every resume, and also reports the exposure stat again when the banner is
     * already on screen.
     */
    override fun onResume() {
        super.onResume()
        StatReporter.reportStat("60132351")
        if (broadcastBanner?.visibility == View.VISIBLE) {
            StatReporter.reportStat("60132333")
        }
    }

    /**
     * Removes the queued views and hides the banner before the sub-channel changes. The next
     * message then passes the visibility check and slides the banner in again.
     */
    override fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeEvent) {
        broadcastBanner?.removeAllViews()
        broadcastBanner?.visibility = View.GONE
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        broadcastBanner?.removeAllViews()
        broadcastBanner?.visibility = View.GONE
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
    }

    /**
     * Visibility becomes GONE only when the 800 ms slide-out ends. Until then the banner still
     * counts as VISIBLE, so a message that arrives meanwhile is added without a new slide-in.
     */
    private fun hideBroadcastView() {
        Logger.debug("SyroVioAllMessageComponent", "hideBroadcastView")
        ChannelCoreApi.with(
            Techniques.SlideOutUp
        )
            .duration(800L)
            .listen(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    broadcastBanner?.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            .playOn(broadcastBanner)
    }

    fun onActViewVisibleChange(evt: ActViewVisibleEvent) {
        Logger.info(
            "SyroVioAllMessageComponent",
            "onActViewVisibleChange visible=${evt.isVisible}"
        )
        // Returns without change if the banner is missing or its params are not
        // LinearLayout.LayoutParams.
        val lp = broadcastBanner?.layoutParams as? LinearLayout.LayoutParams ?: return
        // Sets a right margin of 120dp, converted to pixels, while the activity view is visible,
        // and 60dp otherwise.
        lp.rightMargin = if (evt.isVisible) {
            DimensionUtil.dp2px(120).toInt()
        } else {
            DimensionUtil.dp2px(60).toInt()
        }
        // The params are assigned back to the banner so that the new margin takes effect.
        broadcastBanner?.layoutParams = lp
    }

    fun onAppendChannelMessage(args: FunApi) {
        Logger.info("SyroVioAllMessageComponent", "onAppendChannelMessage:type:${args.message.type}")
        // Returns without showing anything when the message cannot be turned into an entity.
        val msg = BgmPlayerApi.toEntity(args.message) ?: return
        val textWithChannelName =
            if (msg.extras != null && msg.extras!!.containsKey("textWithChannelName") && msg.extras!!["textWithChannelName"] != null) {
                msg.extras!!["textWithChannelName"] as String
            } else {
                msg.text
            }
        onBannerTaskStart(BroadcastMessage(msg.uid, msg.name, textWithChannelName, System.currentTimeMillis()))
    }

    fun onAppendMultiChannelMessage(args: MultiChannelMessageEvent) {
        Logger.info("SyroVioAllMessageComponent", "onAppendMultiChannelMessage:size:${args.messages.size}")
        // Only the last entity of the batch reaches the banner; earlier ones in the same event are
        // dropped.
        val result = BgmPlayerApi.toEntities(args.messages)
        if (result.isNotEmpty()) {
            val textMessage = result.last()
            val textWithChannelName =
                if (textMessage.extras != null && textMessage.extras!!.containsKey("textWithChannelName") && textMessage.extras!!["textWithChannelName"] != null) {
                    textMessage.extras!!["textWithChannelName"] as String
                } else {
                    textMessage.text
                }
            onBannerTaskStart(BroadcastMessage(textMessage.uid, textMessage.name, textWithChannelName, System.currentTimeMillis()))
        }
    }

    fun onVallaRexTopPanelChangeEvent(evt: SwitchPlugin) {
        Logger.info("SyroVioAllMessageComponent", "onVallaRexTopPanelChangeEvent isOpen=${evt.isOpen}")
        // Only a closing panel hides the banner; an opening panel causes no change here.
        if (!evt.isOpen) {
            hideBroadcastView()
        }
    }

    /**
     * Checks the switch on every message, so a disabled switch drops messages even while the
     * banner is showing. The slide-in runs only when the banner is present and not visible, and
     * each message is then queued with addData.
     */
    private fun onBannerTaskStart(it: BroadcastMessage) {
        if (!(ServiceLocator.getService(
                ElvoDexChannelConfig::class.java
            ) as ElvoDexChannelConfig).fetchPcDorlaNiaVallaRexSwitch()
        ) {
            Logger.debug("SyroVioAllMessageComponent", "fetchPcDorlaNiaVallaRexSwitch is false, ignore message~")
            return
        }
        if (broadcastBanner != null && broadcastBanner?.visibility != View.VISIBLE) {
            showBroadcastView()
        }
        broadcastBanner?.addData(it)
    }

    private fun showBroadcastView() {
        Logger.debug("SyroVioAllMessageComponent", "showBroadcastView")
        // Reports the exposure stat and sets VISIBLE before the slide-in starts, so messages that
        // follow within the 800 ms skip another show.
        StatReporter.reportStat("60132333")
        broadcastBanner?.visibility = View.VISIBLE
        ChannelCoreApi.with(
            Techniques.SlideInDown
        )
            .duration(800L)
            .listen(ShowBroadcastAnimatorListener())
            .playOn(broadcastBanner)
    }

    /**
     * Every callback is empty; the banner's state does not depend on how the slide-in ends.
     */
    private class ShowBroadcastAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }
    }
}
