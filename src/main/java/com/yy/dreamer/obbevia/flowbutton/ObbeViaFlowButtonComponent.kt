/*
 * Builds and keeps current the top-bar entries of a room view: it hides the growth and recommend
 * badges, then shows or hides a KTV rank entry, a channel notice, a room-type tag, a free-gift
 * rank entry and a lorleno requirement entry. Clicks lead to statistics reports, login checks,
 * event-bus posts and dialogs. Most refreshes re-read state from service-located sources and the
 * game-center dispatcher status rather than from event payloads. The free-gift event is the
 * exception and passes its own switch and value. View fields stay null until initView runs from
 * onViewCreated, so refreshes that run earlier change no view.
 */
package com.yy.dreamer.obbevia.flowbutton

import officialnotice.OfficialInfoNoticeEvent
import roomdetail.RoomDetailInfoBroadCastEvent
import roomdetail.RoomDetailInfoEvent
import zensatra.ZensaTraService as ChannelDataApi
import managerevent.SkillRoomOwManagerListEvent as ZensaTraOwAndManagerListEvent
import lorleno.LorlenoRequirementEvent
import lorleno.ViewRect
import skillroomevent.KtvListenerRegistry as AdminPanelController
import app.room.config.RoomFeatureConfig as RoomBundleService
import webdialog.WebDialogApi
import locator.ServiceLocator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.LocationParams
import com.yy.common.util.AppEnvironment
import com.yy.core.auth.LoginChecker
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.RoomDialogUtil
import com.yy.dreamer.baseroom.common.channeltop.flowbutton.BaseElvoDexFlowButtonComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopPluginLoadedSampling
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.dreamer.util.GradientBorderBuilder
import com.yy.dreamer.baseroom.common.channelchat.widget.GradientBorderDrawable
import com.yy.mobile.plugin.fennero.core.FunApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftService
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftTop3Event
import com.yy.mobile.plugin.fennero.core.room.RoomSession
import com.yy.mobile.plugin.fennero.core.utils.GiftDialogs
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.utils.NumberFormatUtil
import com.yy.mobile.util.log.MLog
import com.yy.peiwan.util.ColorParser
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.KtExtentionsUtil.Companion.clickWithDelay
import com.yy.peiwan.util.KtExtentionsUtil.Companion.loadImage
import com.yy.peiwan.util.KtExtentionsUtil.Companion.throttleClick
import com.garvato.core.EnvUriSetting
import statistics.StatisticsService as StatisticService
import kotlin.jvm.JvmStatic

class ObbeViaFlowButtonComponent : BaseElvoDexFlowButtonComponent() {
    /**
     * Created lazily on the first onEventBind and kept afterwards, so later bind cycles reuse the
     * same binder instance.
     */
    private var eventBinder: EventBinder? = null

    /**
     * References cached by initView and reused by the event-driven refresh methods; all access is
     * null-safe.
     */
    private var wrapperGroup: ViewGroup? = null
    private var ktvRankBg: LinearLayout? = null
    private var freeGiftLayout: LinearLayout? = null
    private var rankIcon: ImageView? = null
    private var rankTitle: TextView? = null
    private var rankValue: TextView? = null
    private var noticeText: TextView? = null
    private var roomTypeView: TextView? = null

    /**
     * Runs once per created view, before initData. It resolves each child view, sets its initial
     * visibility, and reads the current free-gift info so that entry is correct before any
     * FreeGiftTop3Event arrives.
     */
    private fun initView(view: View) {
        //去除成长值、房间推荐标识
        view.findViewById<View>(R.id.ll_room_growth_level)?.visibility = View.GONE
        view.findViewById<View>(R.id.ll_room_recommend_level)?.visibility = View.GONE

        setChannelFlowVisible(false)

        wrapperGroup = view.findViewById(R.id.wrapper_room_rank_gift)
        // Makes the rank/gift wrapper size to its content instead of taking a weighted share of
        // the row; the safe cast gives null when the parent is not a LinearLayout.
        val layoutParams = wrapperGroup?.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.weight = 0f
        wrapperGroup?.layoutParams = layoutParams

        //KTV排行榜一些流程
        ktvRankBg = view.findViewById(R.id.wid_component_ktv_rank_container)
        // The same isKtvRoom check runs again in onRoomTagGroupTypeChanged, because a tag change
        // can turn a room into, or out of, a KTV room.
        ktvRankBg?.visibility = if (ServiceLocator.getService(ITemplateManager::class.java).isKtvRoom) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The exposure report is sent only when the entry is actually shown.
        if (ktvRankBg?.visibility == View.VISIBLE) {
            reportKtvRankShow()
        }
        // The click report is sent before the login check, so logged-out taps are counted too;
        // they get the login prompt and the event is not posted.
        ktvRankBg?.setOnClickListener {
            reportKtvRankClick()
            if (!LoginManager.isLogin()) {
                showLoginPrompt()
                return@setOnClickListener
            }
            EventBus.getDefault().post(AdminPanelController())
        }

        noticeText = view.findViewById(R.id.text_room_channel_notice)
        noticeText?.let {
            it.visibility = View.VISIBLE
            // The popup is anchored to noticeText and needs a live activity, so a tap after the
            // fragment detaches does nothing.
            it.throttleClick(1000L, {
                StatReporter.report("0027")
                activity?.let {
                    ServiceLocator.getService(FunApi::class.java).showChannelNoticePopupWindow(it, noticeText!!)
                }
            }, "10702_0027")
        }
        updateUGCNotice()

        StatReporter.reportWithFlag("60138241")

        // 房间玩法类型
        roomTypeView = view.findViewById(R.id.text_room_type)
        roomTypeView?.visibility = View.VISIBLE
        updateRoomTypeViewStyle()

        //免费礼物排行榜相关流程
        freeGiftLayout = view.findViewById(R.id.stack_reward_free_gift)
        rankIcon = view.findViewById(R.id.img_rank_icon)
        rankIcon?.setImageResource(R.drawable.rank_free_gift)
        rankTitle = view.findViewById(R.id.text_rank)
        rankValue = view.findViewById(R.id.text_free_gift_rank)
        // Cleared first so no old value remains when the service or its info is null and
        // showFreeGift is skipped.
        rankValue?.text = ""
        // When the service or its info is null, the entry keeps its layout-default visibility
        // until a FreeGiftTop3Event calls showFreeGift.
        val freeGiftInfo = ServiceLocator.getService(FreeGiftService::class.java)?.getFreeGiftInfo()
        freeGiftInfo?.let { freeGiftInfo ->
            showFreeGift(freeGiftInfo.getSwitch(), freeGiftInfo.getTop3Value())
        }
    }

    /**
     * Builds a new drawable on every call from the current dispatcher status, so label colors
     * follow status changes. The stroke width is 0.5 dp converted by screen density; at density 3
     * that gives 1.5 px. System resources are used when the app context is missing.
     */
    private fun createRoomTypeBackground(): GradientBorderDrawable {
        val drawableBuilder = GradientBorderBuilder()
            .setCornerRadius(KtExtentionsUtil.dpToPx(10))
            .setGradientType(2)
            .setStrokeWidth(
                0.5f * (BasicConfig.getInstance()
                    ?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density
            )
            .setGradientColors(
                if (GameCenterDispatcher.instance.status?.gradientColors.isNullOrEmpty()) {
                    // Fallback gradient used when the status or its color list is null or empty:
                    // two blues at alpha 153 of 255, about 60% opacity.
                    intArrayOf(Color.argb(153, 152, 212, 255), Color.argb(153, 81, 183, 255))
                } else {
                    // Empty color strings are skipped, so a list with only empty entries produces
                    // an empty array rather than the fallback.
                    mutableListOf<Int>().apply {
                        GameCenterDispatcher.instance.status?.gradientColors?.forEach {
                            if (it.isNotEmpty()) {
                                add(ColorParser.parseColor(it, 0))
                            }
                        }
                    }.toIntArray()
                }
            )
            .setGradientOrientation(0)
            .setStrokeColors(
                if (GameCenterDispatcher.instance.status?.solidColor.isNullOrEmpty()) {
                    // Fallback border is one translucent color (alpha 38 of 255, about 15%)
                    // repeated, giving a uniform stroke; a configured solidColor is likewise
                    // doubled.
                    intArrayOf(Color.argb(38, 74, 142, 191), Color.argb(38, 74, 142, 191))
                } else {
                    val color = ColorParser.parseColor(GameCenterDispatcher.instance.status?.solidColor, 0)
                    intArrayOf(color, color)
                }
            )
        return drawableBuilder.build()
    }

    /**
     * Runs after initView so the lorleno lookup finds the inflated view. The same two sampling
     * events are recorded again in onLivePreSelect.
     */
    private fun initData() {
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event2")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event3")
        updateLorlenoRequireEntry()
    }

    private fun reportKtvRankClick() {
        //点击KTV排行
        ServiceLocator.getService(StatisticService::class.java).sendEventStatistic(
            "60135330", "n2212",
            Property().apply {
                // Room and channel ids are sent as strings; reportKtvRankShow sends the same three
                // properties under a different event id.
                putString("room_id", RoomSession.getInstance().bizRoomId.toString())
                putString("sid", RoomSession.getInstance().currentTopSid.toString())
                putString("ssid", RoomSession.getInstance().currentSubSid.toString())
            }
        )
    }

    private fun reportKtvRankShow() {
        //曝光KTV排行
        ServiceLocator.getService(StatisticService::class.java).sendEventStatistic(
            "60135331", "n2212",
            Property().apply {
                putString("room_id", RoomSession.getInstance().bizRoomId.toString())
                putString("sid", RoomSession.getInstance().currentTopSid.toString())
                putString("ssid", RoomSession.getInstance().currentSubSid.toString())
            }
        )
    }

    /**
     * Runs at init and again on room-detail, broadcast and owner/manager-list events, since both
     * the label colors and the viewer's role can change. Background, text and padding are
     * reapplied each time.
     */
    private fun updateRoomTypeViewStyle() {
        roomTypeView?.background = createRoomTypeBackground()
        roomTypeView?.text = GameCenterDispatcher.instance.status?.label
        val isSupportChange = DartsApi.getDartsNullable(RoomBundleService::class.java).isSupportChangeRoomTag
        val meIsManager = ServiceLocator.getService(ChannelDataApi::class.java).meIsManager()
        val meIsOwner = ServiceLocator.getService(ChannelDataApi::class.java).meIsRoomOw()
        MLog.info(TAG, "setObbeViaTypeViewStyle isSupportChange:$isSupportChange, meIsManager:$meIsManager, meIsOwner:$meIsOwner")
        // Only when tag change is supported and the viewer is owner or manager does the tag get
        // the expand arrow and a click that opens the change-room dialog. Otherwise both are
        // cleared, so a viewer who loses the role also loses access.
        if (isSupportChange && (meIsOwner || meIsManager)) {
            // Bounds are set explicitly because setCompoundDrawables draws the drawable at its own
            // bounds, and without them it would not show.
            val drawable = this.context?.resources?.getDrawable(R.drawable.drbase_icon_ugc_room_type_expend)
            drawable?.setBounds(0, 0, KtExtentionsUtil.dpToPx(8).toInt(), KtExtentionsUtil.dpToPx(8).toInt())
            roomTypeView?.setCompoundDrawables(null, null, drawable, null)
            roomTypeView?.compoundDrawablePadding = KtExtentionsUtil.dpToPx(2).toInt()
            roomTypeView?.setOnClickListener {
                StatReporter.reportWithFlag("60138242")
                // The dialog uses the current foreground activity from GlobleActivityManager
                // rather than this fragment's context.
                GlobleActivityManager.getCurrentActivity()?.let { showChangeRoomDialog(it) }
            }
        } else {
            roomTypeView?.setCompoundDrawables(null, null, null, null)
            roomTypeView?.setOnClickListener(null)
        }
        roomTypeView?.setPadding(KtExtentionsUtil.dpToPx(6).toInt(), 0, KtExtentionsUtil.dpToPx(6).toInt(), 0)
    }

    /**
     * Opens the change-room page as a bottom-anchored web dialog. The extra test-server query
     * parameters are added only when the URI setting is not Product and the app also reports a
     * test environment.
     */
    fun showChangeRoomDialog(context: Context) {
        val url = if (EnvUriSetting.getUriSetting() != EnvUriSetting.Product &&
            AppEnvironment.getInstance().isTestEnvironment
        ) {
            "https://hd-activity.example/astro/10000981/changeRoom?device=h5" + "&ServerTest=1&astroVersionId=-1"
        } else {
            "https://hd-activity.example/astro/10000981/changeRoom?device=h5"
        }
        val webDialogService = ServiceLocator.getService(WebDialogApi::class.java)
        // With no web dialog service registered, the call does nothing.
        webDialogService?.let {
            val params = LocationParams()
            params.gravity = Gravity.BOTTOM
            webDialogService.openDialogWebActivity(context, url, params, false)
        }
    }

    /**
     * Used at init and on each FreeGiftTop3Event. When on, it reports exposure on every call. A
     * value of 0 or less shows empty text; a positive value is passed through NumberFormatUtil.
     */
    private fun showFreeGift(show: Boolean, value: Long) {
        if (show) {
            ServiceLocator.getService(StatisticService::class.java).sendEventStatistic(
                "60140821",
                "n2212"
            )
            freeGiftLayout?.visibility = View.VISIBLE
            rankTitle?.text = "鲜花排行"
            if (value > 0) {
                rankValue?.text = NumberFormatUtil.format(value)
            } else {
                rankValue?.text = ""
            }
            // The click is re-registered on every call with a 500 ms argument. The report is sent
            // before the login check; the dialog opens only through LoginChecker.
            freeGiftLayout?.clickWithDelay(500L) {
                ServiceLocator.getService(StatisticService::class.java).sendEventStatistic(
                    "60140826", "n2212"
                )
                LoginChecker.checkLogin {
                    RoomDialogUtil.showDialog(GiftDialogs.FREE_GIFT_DIALOG, WinType.Center.type, dimAmount = 0.3f)
                }
            }
        } else {
            // Clearing the listener as well as hiding the entry keeps a hidden entry from opening
            // the dialog.
            freeGiftLayout?.visibility = View.GONE
            rankValue?.text = ""
            freeGiftLayout?.setOnClickListener(null)
        }
    }

    /**
     * Posts the view's on-screen position and size so the receiver can place the popup; forceShow
     * is false from the automatic post and true from a user tap.
     */
    private fun showLorlenoRequirementPopup(view: View, forceShow: Boolean) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        EventBus.getDefault().post(
            LorlenoRequirementEvent(
                ViewRect(
                    location[0],
                    location[1],
                    view.width,
                    view.height
                ),
                forceShow
            )
        )
    }

    private fun updateLorlenoRequireEntry() {
        // Returns early when the template service is unavailable or the room is not UGC lorleno.
        val isUGCLorleNo = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCLorleNo ?: return
        if (!isUGCLorleNo) return
        // The recommend layout is already hidden in initView; hiding it again here keeps it hidden
        // on later detail-event refreshes.
        val channelFlowLayout = view?.findViewById<View>(R.id.ll_room_recommend_level)
        val lorlenoLayout = view?.findViewById<ViewGroup>(R.id.stack_room_lorleno_require)
        channelFlowLayout?.visibility = View.GONE
        lorlenoLayout?.visibility = View.VISIBLE
        lorlenoLayout?.apply {
            val requireIcon = findViewById<ImageView>(R.id.img_room_lorleno_require)
            GameCenterDispatcher.instance.status?.iconUrl?.let { iconUrl ->
                requireIcon?.loadImage(iconUrl)
            }

            // Deferred with post so the view is laid out first; called at once, the location,
            // width and height could still be zero. Each detail-event refresh queues another
            // non-forced request.
            post { showLorlenoRequirementPopup(this, false) }
            setOnClickListener {
                StatReporter.reportWithFlag("60141440")
                showLorlenoRequirementPopup(this, true)
            }
        }
    }

    private fun updateUGCNotice() {
    }

    /**
     * The base handler runs first, then the notice and room-type tag refresh. The lorleno entry is
     * not refreshed here.
     */
    override fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadCastEvent) {
        MLog.debug(TAG, "onRoomDetailInfoBroadCastEvent")
        super.onRoomDetailInfoBroadCastEvent(args)
        updateUGCNotice()
        updateRoomTypeViewStyle()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        MLog.debug(TAG, "onRoomDetailInfoEvent")
        super.onRoomDetailInfoEvent(args)
        updateUGCNotice()
        updateRoomTypeViewStyle()
        // Only the detail event refreshes the lorleno entry; the broadcast event does not.
        updateLorlenoRequireEntry()
    }

    /**
     * Unlike the other handlers, this one uses the event's own switch and top-3 value instead of
     * re-reading the service.
     */
    fun onChannelFreeGiftTop3Event(args: FreeGiftTop3Event) {
        MLog.debug(TAG, "ChannelGetFreeGiftEventArgs")
        showFreeGift(args.getSwitch(), args.getTop3Value())
    }

    fun onOfficialInfoNoticeEvent(args: OfficialInfoNoticeEvent) {
        MLog.debug(TAG, "onOfficialInfoNoticeEvent notice:${args.notice}")
        updateUGCNotice()
    }

    /**
     * The current and old types are only logged; the KTV entry is decided again by isKtvRoom, and
     * exposure is reported again on each change while it is visible.
     */
    fun onRoomTagGroupTypeChanged(args: RoomTagGroupTypeChangeEventArgs) {
        MLog.debug(
            TAG,
            "onRoomTagGroupTypeChangeEventArgs curType=${args.getCurType()}oldType=${args.getOldType()}"
        )
        ktvRankBg?.visibility = if (ServiceLocator.getService(ITemplateManager::class.java).isKtvRoom) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (ktvRankBg?.visibility == View.VISIBLE) {
            reportKtvRankShow()
        }
    }

    /**
     * A changed owner/manager list can grant or remove the viewer's role, so the tag's arrow and
     * click are re-evaluated.
     */
    fun onZensaTraOwAndManagerListEvent(event: ZensaTraOwAndManagerListEvent) {
        MLog.debug(TAG, "onZensaTraOwAndManagerListEvent")
        updateRoomTypeViewStyle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The binder is created only on first bind, so repeated bind/unbind cycles bind the same
     * instance again.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = ObbeViaFlowButtonEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The binder is unbound but kept, so a later onEventBind reuses it.
        eventBinder?.unBindEvent()
    }

    /**
     * Records the same sampling events as initData when a slide is pre-selected, without
     * refreshing the lorleno entry.
     */
    override fun onLivePreSelect(model: LiveSlideModel) {
        super.onLivePreSelect(model)
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event2")
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event3")
    }

    /**
     * Order matters: initView caches the views and sets the initial state before initData records
     * sampling and checks the lorleno entry.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    companion object {
        private const val TAG = "ObbeViaFlowButtonComponent"

        /**
         * 创建组件实例
         */
        @NewFragment
        @JvmStatic
        fun newInstance() = ObbeViaFlowButtonComponent()
    }
}
