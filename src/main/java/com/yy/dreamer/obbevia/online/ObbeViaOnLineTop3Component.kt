/*
 * Shows the room's online count and a queue of noble seat entries in the top bar, then on a timer
 * swaps that area for a separate panel with a pulsing highlight. User data comes from two paths:
 * refreshOnlineData reads the OnlineService cache (on view creation, live selection, tag-group
 * change and channel enter), while a pushed OnLineListEvent supplies the list and count directly;
 * both end in showOnlineUsers and a count text capped at "9999+". The timed panel runs on the
 * component's handler: 30 s after onViewCreated the online container fades out and the panel fades
 * in, a pulse follows 5 s later, and the container returns 30 s after the show. onDestroyView
 * cancels all three runnables and the slide listener, and events are bound through
 * ObbeViaOnLineEventProxy between onEventBind and onEventUnBind.
 */
package com.yy.dreamer.obbevia.online

import bgm.BgmService

import roomevent.ChannelEnterArgs
import roomevent.FastInputConfigService

import channelevent.ChannelInfoWidthEvent
import channelevent.PermissionRequest

import joinchannel.JoinChannelEvent as ChannelStateArgs

import leavechannel.LeaveChannelEvent as ChannelLeaveEvent

import roominfo.RoomInfoApi

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.room.play.OnLineListEvent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopNobleLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ChannelComponentService
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.noble.NobleService
import com.yy.mobile.plugin.fennero.core.online.OnlineService
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.widget.NobleQueueView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ClickUtils
import com.yy.peiwan.util.DensityUtils

import locator.ServiceLocator

/**
 * As a LiveSlideListener the component clears its queue when a new live is about to be selected
 * and refills it from the cache once the live is selected.
 */
class ObbeViaOnLineTop3Component : BaseRoomComponent(), LiveSlideListener {
    private var onlineContainer: ViewGroup? = null
    private var nobleQueueView: NobleQueueView? = null
    private var iconView: ImageView? = null
    private var onlineCountText: TextView? = null

    /**
     * These three views make up the delayed panel: animView carries the pulse and visteIcon is
     * faded in when the panel appears.
     */
    private var vistePanel: View? = null
    private var animView: View? = null
    private var visteIcon: View? = null


    private var eventBinder: EventBinder? = null
    /**
     * Caps how many entries reach the queue view; with 25 users only the first 20 are shown.
     */
    private var maxDisplayCount = 20
    /**
     * Replaced as a whole, either from the cache in refreshOnlineData or from an OnLineListEvent.
     */
    private var onlineUsers: List<NobleSeatWithAchievemInfo> = mutableListOf()
    /**
     * Kept as fields so the same instances can later be passed to removeCallbacks; a fresh lambda
     * at each post could not be cancelled.
     */
    private val showVisteRunnable = Runnable { runShowViste(this) }
    private val pulseRunnable = Runnable { runPulse(this) }
    private val hideVisteRunnable = Runnable { runHideViste(this) }

    companion object {

        val TAG = "UGCRoomOnLineTop3Component"

        @NewFragment
        @JvmStatic
        fun newInstance(): ObbeViaOnLineTop3Component {
            return ObbeViaOnLineTop3Component()
        }
    }

    /**
     * Must run before bindClickListeners and refreshOnlineData, which read these fields; a missing
     * id leaves a field null and the later ?. calls skip it.
     */
    protected fun bindViews(view: View) {
        onlineContainer = view.findViewById(R.id.online_container)
        nobleQueueView = view.findViewById(R.id.noble_queue_view)

        iconView = view.findViewById(R.id.icon_iv)
        onlineCountText = view.findViewById(R.id.online_num_tv)

        vistePanel = view.findViewById(R.id.viste_rl)
        animView = view.findViewById(R.id.iv_anim)
        visteIcon = view.findViewById(R.id.iv_viste)

        // 设置会员显示区域大小
        updateQueueWidth(ServiceLocator.get(NobleService::class.java).channelInfoWidth)
    }

    fun onChannelInfoWidthEvent(event: ChannelInfoWidthEvent) {
        Logger.debug(TAG, "onChannelInfoWidthEvent width: ${event.width}")
        updateQueueWidth(event.width)
    }

    fun onRoomTagGroupTypeChange(args: RoomTagGroupTypeChangeEventArgs) {
        Logger.debug(TAG, "onRoomTagGroupTypeChangeEventArgs")
        refreshOnlineData()
    }

    /**
     * Gives the queue whatever the channel info area and the noble VIP seat leave free, e.g. 1080
     * - 400 - 200 = 480 passed to setOutSetWidth.
     */
    private fun updateQueueWidth(channelInfoWidth: Int) {
        val screenWidth = DensityUtils.getScreenWidth(context)
        val bgmService = ServiceLocator.get(BgmService::class.java)
        val availableWidth =
            screenWidth - channelInfoWidth - bgmService.getNobleVipSeatWidth()
        nobleQueueView?.setOutSetWidth(availableWidth.toInt())
    }


    protected open fun refreshOnlineData() {
        // Copies the cached list so later changes to the service's list do not reach this field.
        onlineUsers = ServiceLocator.get(OnlineService::class.java).cacheOnlineUserWithNoble.toMutableList()
        val onLineNum = getOnlineCount()
        // Counts above 9999 collapse to a fixed label, e.g. 12000 shows "9999+" while 9999 is
        // shown as is.
        if (onLineNum > 9999) {
            onlineCountText?.text = "9999+"
        } else {
            onlineCountText?.text = onLineNum.toString()
        }
        iconView?.setImageResource(getIconRes())
        showOnlineUsers(onlineUsers)
    }

    protected fun getIconRes(): Int = R.drawable.ic_ugc_room_tool_bar_friends

    /**
     * Falls back to the cached room detail only when the online cache reads 0, then floors the
     * result at 1, so a cache of 0 with no room info shows "1".
     */
    private fun getOnlineCount(): Int {
        var onLineNum = ServiceLocator.get(OnlineService::class.java).cacheOnLineNum
        if (onLineNum == 0) {
            val roomInfoApi = ServiceLocator.get(RoomInfoApi::class.java)
            val cachedRoomDetailInfo = roomInfoApi.cachedRoomDetailInfo
            cachedRoomDetailInfo?.let {
                onLineNum = it.online
            }
        }
        onLineNum = onLineNum.coerceAtLeast(1)
        return onLineNum
    }

    protected open fun showOnlineUsers(list: List<NobleSeatWithAchievemInfo?>) {
        list.filterNotNullTo(ArrayList())
        val count = list.size
        // subList returns a view of the first maxDisplayCount items rather than a copy.
        val displayList = if (count > maxDisplayCount) list.subList(0, maxDisplayCount) else list
        nobleQueueView?.setData(displayList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Records the sampling event before the layout is inflated.
        StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java).addEvent("event1")
        val v = inflater.inflate(R.layout.fragment_ugc_channel_online_top3, container, false)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val liveSlideManager = ServiceLocator.get(LiveSlideManager::class.java)
        liveSlideManager.removeLiveSlideListener(this)
        // Without these removals a pending runnable could animate and change visibility on views
        // after they are destroyed.
        handler.removeCallbacks(showVisteRunnable)
        handler.removeCallbacks(hideVisteRunnable)
        handler.removeCallbacks(pulseRunnable)
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is built once and reused across later bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = ObbeViaOnLineEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        // Empties the queue so the previous live's users are not shown while the next one loads.
        showOnlineUsers(mutableListOf())
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
        refreshOnlineData()
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
    }

    override fun onLiveDetach(container: ViewGroup) {
    }

    @BusEvent(scheduler = 2)
    fun onOnLineUserListEvent(event: OnLineListEvent) {
        Logger.debug(TAG, "onLineListEvent : ${event.list}")
        onlineUsers = event.list
        showOnlineUsers(onlineUsers)
        showOnlineCount(event.onLineCount)
    }

    /**
     * For example, 0 shows "1" and 10000 shows "9999+".
     */
    private fun showOnlineCount(onLineNum: Int) {
        if (onLineNum > 9999) {
            onlineCountText?.text = "9999+"
        } else {
            onlineCountText?.text = onLineNum.coerceAtLeast(1).toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        bindClickListeners()
        refreshOnlineData()
        val liveSlideManager = ServiceLocator.get(LiveSlideManager::class.java)
        liveSlideManager.addLiveSlideListener(this)

        //30s弹出viste
        handler.postDelayed(showVisteRunnable, 30 * 1000)
    }

    private fun bindClickListeners() {
        onlineContainer?.setOnClickListener {
            // Repeated taps in quick succession are ignored before opening the online user list.
            if (!ClickUtils.isFastClick(R.id.online_container)) {
                val channelComponentService = ServiceLocator.get(ChannelComponentService::class.java)
                channelComponentService.toChannelOnlineUser(mContext)
            }
        }
        vistePanel?.setOnClickListener {

            if (ClickUtils.isFastClick(R.id.iv_viste)) {
                return@setOnClickListener
            }
            // Taps on the panel post a PermissionRequest with type_source 2 and report a stat
            // event.
            val data = Bundle().apply {
                putInt("type_source", 2)
            }
            EventBus.getDefault().post(PermissionRequest(data))
            ChannelStatsUtil.reportEvent("60138240")
        }

    }

    /**
     * 隐藏vistePanel 显示在线信息
     */
    private fun runHideViste(component: ObbeViaOnLineTop3Component) {
        // Alpha is reset to 1 because fadeOut left the container at 0; making it visible without
        // this would keep it transparent.
        component.onlineContainer?.let {
            it.alpha = 1f
            it.visibility = View.VISIBLE
        }
        component.vistePanel?.visibility = View.GONE

        Logger.info(TAG, "mHideVisteRunnable")
    }

    /**
     *
     * 这个是延迟5秒后弹出的 心跳定时器
     *
     */
    private fun runPulse(component: ObbeViaOnLineTop3Component) {
        // The pulse plays once; nothing here posts pulseRunnable again after it runs.
        val animView1: View? = component.animView
        component.pulse(animView1)
    }

    /**
     *
     * 延迟弹出麦位坑位 定时器
     *
     */
    private fun runShowViste(component: ObbeViaOnLineTop3Component) {
        // Keeps the pulse view hidden during the 5 s before the pulse starts.
        component.animView?.alpha = 0.0f
        component.fadeOut(component.onlineContainer)
        // Removing first ensures a single pending pulse even if this runs again.
        component.handler.removeCallbacks(component.pulseRunnable)
        component.handler.postDelayed(component.pulseRunnable, (5 * 1000).toLong())
        Logger.info(TAG, "mShowVisteRunnable")
        ChannelStatsUtil.reportEvent("60138239")

        //30s后隐藏viste
        component.handler.postDelayed(component.hideVisteRunnable, (30 * 1000).toLong())

    }

    //淡出
    private fun fadeOut(view: View?) {
        // Over 200 ms the view goes from opaque to transparent; only onAnimationEnd switches
        // views, and onAnimationCancel is empty, so a cancelled fade leaves the panel hidden.
        view?.let {
            val alpha = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
            alpha.setDuration(200)
            alpha.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.info(TAG, "onAnimationEnd")
                    it.visibility = View.GONE
                    // Reads the panel through its getter inside the listener, then fades in the
                    // icon.
                    getVistePanel()?.visibility = View.VISIBLE
                    fadeIn(getVisteIcon())
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            val folding = AnimatorSet()
            folding.play(alpha)
            folding.start()
        }
    }

    /**
     * 淡入
     */
    private fun fadeIn(view: View?) {
        if (view != null) {
            // Brings the view from 0.3 to full alpha over 300 ms.
            val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f)
            alpha.setDuration(300)
            val folding = AnimatorSet()
            folding.play(alpha)
            folding.start()
        }
    }

    //心跳 金色坑位周边外扩 淡入淡出
    private fun pulse(view: View?) {
        // The two stages run back to back for 1000 ms in all: scale 1.0 to 1.2 and alpha 0 to 0.6
        // over 300 ms, then scale 1.2 to 1.6 and alpha back to 0 over 700 ms.
        view?.let {
            val objectAnimatorX1 = ObjectAnimator.ofFloat(it, "scaleX", 1.0f, 1.2f)
            val objectAnimatorY1 = ObjectAnimator.ofFloat(it, "scaleY", 1.0f, 1.2f)
            val objectAnimatorX2 = ObjectAnimator.ofFloat(it, "scaleX", 1.2f, 1.6f)
            val objectAnimatorY2 = ObjectAnimator.ofFloat(it, "scaleY", 1.2f, 1.6f)
            val objectAnimatorAlpha1 = ObjectAnimator.ofFloat(it, "alpha", 0.0f, 0.6f)
            val objectAnimatorAlpha2 = ObjectAnimator.ofFloat(it, "alpha", 0.6f, 0.0f)
            objectAnimatorX1.setDuration(300)
            objectAnimatorY1.setDuration(300)
            objectAnimatorAlpha1.setDuration(300)
            objectAnimatorX2.setDuration(700)
            objectAnimatorY2.setDuration(700)
            objectAnimatorAlpha2.setDuration(700)
            val firstStage = AnimatorSet()
            firstStage.play(objectAnimatorX1).with(objectAnimatorY1).with(objectAnimatorAlpha1)
            val secondStage = AnimatorSet()
            secondStage.play(objectAnimatorX2).with(objectAnimatorY2).with(objectAnimatorAlpha2)
            val sequence = AnimatorSet()
            sequence.play(firstStage).before(secondStage)
            sequence.start()
        }
    }

    /**
     * Used by fadeOut's end listener to reach the panel views.
     */
    fun getVisteIcon(): View? {
        return visteIcon
    }

    fun getVistePanel(): View? {
        return vistePanel
    }

    fun onRoomStateEvent(args: ChannelStateArgs) {}

    fun onRoomSwitchEvent(args: ChannelLeaveEvent) {}

    override fun onBaseRoomEvent(args: FastInputConfigService) {
        super.onBaseRoomEvent(args)
    }

    /**
     * Reloads the count and queue from the caches when the channel is entered.
     */
    fun onDataRefreshEvent(args: ChannelEnterArgs) {
        refreshOnlineData()
    }


}
