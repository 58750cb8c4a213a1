/*
 * Shows a channel-top flow button with three entries: a heart-wall entry with a title and score
 * that opens a web dialog, a vertical marquee that alternates a title view with the room's hourly
 * rank, and a KTV rank entry. The KTV entry is visible only in KTV rooms. onViewCreated runs
 * initView to build the views, then initData to fill them from cached service data. Later updates
 * come from onHeartWallRsp, onZensaTraRankingChangeEvent, room-type changes and channel leave or
 * switch. All rank text passes through updateRankingList, and every view access is null-safe, so
 * updates that arrive before the views exist are dropped.
 */
package com.yy.dreamer.zensatra.ui.components.channeltop

import skillroomevent.KtvListenerRegistry as AdminPanelController
import skillroomevent.EffectConsumer as RankListOpenEvent
import app.model.resource.FlowButtonEvent as ZensaTraRankingChangeEvent
import zensatra.ZensaTraService as ChannelDataApi
import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import leavechannel.LeaveChannelEvent
import locator.ServiceLocator as ApiLocator
import statistics.StatisticsService as StatisticService
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.auth.LoginChecker
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.ToastUtil
import com.yy.dreamer.baseroom.common.channeltop.flowbutton.BaseElvoDexFlowButtonComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.BgmPlayerApi
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopPluginLoadedSampling
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.room.RoomSession
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.utils.ScoreFormatter
import com.yy.mobile.plugin.fennero.ui.widget.VerticalMarqueeLayout
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil.Companion.onDelayedClick
import com.yy.peiwan.util.KtExtentionsUtil.Companion.onThrottleClick
import java.net.URLEncoder
import kotlin.jvm.JvmStatic

class ZensaTraFlowButtonComponent : BaseElvoDexFlowButtonComponent() {
    //  排行榜入口容器
    private var rankLayout: LinearLayout? = null

    //  排行榜入口icon
    private var rankIcon: ImageView? = null

    //  排行榜入口标题
    private var titleView: TextView? = null

    //  排行榜入口分数
    private var scoreView: TextView? = null
    /**
     * Holds two children in a fixed order: index 0 is the inflated title layout and index 1 is
     * hoursView.
     */
    private var marqueeLayout: VerticalMarqueeLayout? = null
    /**
     * Shows the hourly rank text, which starts at "10+" and is rewritten only by
     * updateRankingList.
     */
    private var hoursView: TextView? = null

    private var ktvRankLayout: LinearLayout? = null

    /**
     * Created lazily in onEventBind and kept after unbinding, so every later bind reuses the same
     * instance.
     */
    private var eventBinder: EventBinder? = null
    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView(view: View) {
        rankLayout = view.findViewById(R.id.rankLayout)
        rankIcon = view.findViewById(R.id.rankIcon)
        titleView = view.findViewById(R.id.titleView)
        scoreView = view.findViewById(R.id.scoreView)
        rankLayout?.visibility = View.VISIBLE
        // The safe call leaves the title null when the BgmPlayerApi lookup returns null, and
        // onHeartWallRsp later replaces it with the server title.
        titleView?.text = DartsApi.getDartsNullable(BgmPlayerApi::class.java)?.hearWallDesc
        titleView?.setTextColor(resources.getColor(2131100371))
        scoreView?.setTextColor(resources.getColor(2131100371))
        // The score stays "0" until a heart-wall response supplies score7.
        scoreView?.text = "0"

        marqueeLayout = view.findViewById(R.id.marqueeLayout)
        marqueeLayout?.let {
            // Throttled to 1000 ms; each accepted click reports a statistic and posts a
            // RankListOpenEvent on the EventBus.
            it.onThrottleClick(1000L, {
                StatReporter.reportEvent("60134592")
                EventBus.getDefault().post(RankListOpenEvent())
            }, "10702_0040")
        }
        // The order of adding to this list sets the marquee child indices, and updateRankingList
        // relies on the title being child 0.
        val views: MutableList<View> = arrayListOf()
        val titleTextView =
            LayoutInflater.from(context).inflate(R.layout.drbase_layout_ranking_marquee_title, null, false)
        views.add(titleTextView)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Built in code with MATCH_PARENT params so it fills the marquee frame like the inflated
        // title does.
        hoursView = TextView(context)
        hoursView?.text = String.format(resources.getString(R.string.str_skill_ranking_hours, "10+"))
        hoursView?.textSize = 10f
        hoursView?.setTypeface(Typeface.DEFAULT_BOLD)
        hoursView?.setTextColor(resources.getColor(2131099970))
        hoursView?.layoutParams = layoutParams
        hoursView?.gravity = Gravity.CENTER
        hoursView?.let { views.add(it) }
        marqueeLayout?.setItems(items = views, scale = false)
        marqueeLayout?.visibility = View.VISIBLE
        // This exposure statistic is reported once for each view creation, not for each marquee
        // cycle.
        StatReporter.reportEvent("60134591")
        ktvRankLayout = view.findViewById(R.id.ktv_rank_layout)
        // Visibility comes from the template manager at creation time;
        // onRoomTagGroupTypeChangeEventArgs repeats the same check when the room type changes.
        ktvRankLayout?.visibility = if (ApiLocator.get(ITemplateManager::class.java).isKtvRoom()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (ktvRankLayout?.visibility == View.VISIBLE) { // 曝光
            reportKtvRankShow()
        }
        // The click is reported before the login check, so logged-out taps are counted too, but
        // they get a login tip instead of the posted event.
        ktvRankLayout?.setOnClickListener {
            reportKtvRankClick()
            if (!LoginManager.isLoggedIn()) {
                showLoginTip()
            } else {
                EventBus.getDefault().post(AdminPanelController())
            }
        }
    }

    /**
     * Runs right after initView so the button shows cached values before any live event arrives.
     */
    private fun initData() {
        val channelData = DartsApi.getDartsNullable(ChannelDataApi::class.java)
        if (channelData != null) {
            channelData.getHeartWallRspByCache()?.also {
                onHeartWallRsp(it)
            }
        }
        // Without a cached rank, hoursView keeps the "10+" set in initView and the marquee is not
        // started here.
        val cacheRoomRankData = ApiLocator.get(ChannelDataApi::class.java).cacheRoomRankData
        if (cacheRoomRankData != null) {
            updateRankingList(cacheRoomRankData.rank)
        }
        // The same two sampling events are also added in onLivePreSelect, so both a fresh view and
        // a pre-selected live slide mark the plugin as loaded.
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java)
            .addEvent("event2")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java)
            .addEvent("event3")
    }

    /**
     * Sends the same three room identifiers as reportKtvRankShow and differs only in the event id.
     */
    private fun reportKtvRankClick() {
        val property = Property()
        property.putString("room_id", RoomSession.current().getBizRoomId().toString())
        property.putString("sid", RoomSession.current().getCurrentTopSid().toString())
        property.putString("ssid", RoomSession.current().getCurrentSubSid().toString())
        ApiLocator.get(StatisticService::class.java).sendEventStatistic("60135330", "n2212", property)
    }

    private fun reportKtvRankShow() {
        val property = Property()
        property.putString("room_id", RoomSession.current().getBizRoomId().toString())
        property.putString("sid", RoomSession.current().getCurrentTopSid().toString())
        property.putString("ssid", RoomSession.current().getCurrentSubSid().toString())
        ApiLocator.get(StatisticService::class.java).sendEventStatistic("60135331", "n2212", property)
    }

    /**
     * For example, rank 3 shows "3" and starts the marquee. Rank -2 shows "10+", starts the
     * marquee, forces the title child and returns early. Ranks 0, -1 or 11 show "10+" and start
     * the marquee.
     */
    private fun updateRankingList(rank: Long) {
        Logger.debug(TAG, "updateRankingList rank=$rank")
        if (rank in 1..10) {
            hoursView?.text = String.format(resources.getString(R.string.str_skill_ranking_hours, rank.toString()))
        } else if (rank == -2L) {
            hoursView?.text = String.format(resources.getString(R.string.str_skill_ranking_hours, "10+"))
            marqueeLayout?.startMarquee()
            // Setting displayedChild only when it differs avoids a needless switch when the title
            // is already showing.
            if (marqueeLayout?.displayedChild != 0) {
                marqueeLayout?.displayedChild = 0
            }
            return
        } else {
            hoursView?.text = String.format(resources.getString(R.string.str_skill_ranking_hours, "10+"))
        }
        marqueeLayout?.startMarquee()
    }

    /**
     * Passing -1 takes the else branch, so the old channel's rank is replaced by "10+" before the
     * switch.
     */
    override fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeEvent) {
        super.onChangeSubChannelBefore(args)
        updateRankingList(-1L)
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        super.onLeaveCurrentChannel(args)
        updateRankingList(-1L)
    }

    /**
     * A response without data leaves the title, score and click handler unchanged.
     */
    fun onHeartWallRsp(rsp: HeartWallRsp) {
        Logger.debug(TAG, "onHeartWallRsp rsp=$rsp")
        val data = rsp.data ?: return
        titleView?.text = data.title
        scoreView?.text = ScoreFormatter.format(data.score7)
        // With no rankUrl, no click handler is set here, and any handler set by an earlier
        // response stays in place.
        if (!TextUtils.isEmpty(data.rankUrl)) {
            try {
                // Uses form encoding, so a space in the title becomes "+". Any exception here is
                // logged, and no click handler is installed for this response.
                val encode: String? = URLEncoder.encode(data.title, "UTF-8")
                val finalUrl = "${data.rankUrl}?tabTitle=$encode"
                Logger.info(TAG, "onHeartWallRsp finalUrl = $finalUrl")
                rankLayout?.onDelayedClick(500L) {
                    // The centered web dialog at 0.3 height ratio opens, and the click is
                    // reported, only after the login check passes.
                    LoginChecker.checkLogin {
                        ToastUtil.showWebDialog(finalUrl, WinType.Center.type, heightRatio = 0.3f)
                        StatReporter.reportClick("0012")
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "onHeartWallRsp encode onError", e)
            }
        }
    }

    /**
     * Re-evaluates KTV visibility from the template manager rather than from curType or oldType,
     * which are only logged.
     */
    fun onRoomTagGroupTypeChangeEventArgs(args: RoomTagGroupTypeChangeEventArgs) {
        Logger.debug(TAG, "onRoomTagGroupTypeChangeEventArgs curType=${args.curType}oldType=${args.oldType}")
        ktvRankLayout?.visibility = if (ApiLocator.get(ITemplateManager::class.java).isKtvRoom()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (ktvRankLayout?.visibility == View.VISIBLE) { // 曝光
            reportKtvRankShow()
        }
    }

    /**
     * The binder is created on first bind and then reused, and bindEvent receives this component
     * each time.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ZensaTraFlowButtonEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        super.onLivePreSelect(model)
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java)
            .addEvent("event2")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java)
            .addEvent("event3")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    /**
     * Forwards the event's rank unchanged, so its values follow the cases in updateRankingList.
     */
    fun onZensaTraRankingChangeEvent(args: ZensaTraRankingChangeEvent) {
        Logger.info(TAG, "onZensaTraRankingChangeEvent rank=${args.rank}")
        updateRankingList(args.rank)
    }

    companion object {
        private const val TAG = "ZensaTraFlowButtonComponent"
        
        /**
         * The only factory here; it returns a new component with no arguments.
         */
        @NewFragment
        @JvmStatic
        fun newInstance(): ZensaTraFlowButtonComponent {
            return ZensaTraFlowButtonComponent()
        }
    }
}
