/*
 * Drives the seat area of a two-team PK round: on top of the base seat component it runs a score
 * progress bar, a countdown label, top-three contributor avatars and per-seat hat effects. Bus
 * events arrive on scheduler 2, and each handler returns early unless the component is attached
 * and visible. The handlers read current state from PkStateManager rather than from the event
 * payload. Room updates detect a new round by its id, feed score deltas to the bar against the
 * previous BattleInfo pair kept in fields, and refresh hats. Status, countdown and winning events
 * switch the bar's playing state, and resetData clears the cached round state when the channel
 * changes.
 */
package com.yy.dreamer.midatia

import roominfo.RoomInfoApi as CachedRoomInfoService
import zensatra.ZensaTraService as ChannelDataApi
import pkstate.PkStateManager
import teamfightevent.MidaTiaPkContributorRankEvent
import teamfightevent.MidaTiaPkCountDownEvent
import teamfightevent.MidaTiaPkRoomUpdateEvent
import midatia.WinningInfoEvent as MidaTiaPkRoomWinningInfoEvent
import midatia.MidaTiaPkStatusEvent
import usercard.UserCardDefaults
import channelcore.ChannelCoreApi
import channelevent.ComponentStopArgs as ChangeSubChannelBeforeEvent
import leavechannel.LeaveChannelEvent
import userinfo.UserInfoService as UserInfoCacheApi
import activityutil.ChannelCoreApi as ActivityUtils
import locator.ServiceLocator

import android.content.Context
import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.auth.LoginChecker
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.WebDialogUtils
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.BaseZensaTraSeatComponent
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomMidaTiaLoadedSampling
import com.yy.common.util.BasicConfig
import com.yy.mobile.dreamer.baseapi.common.DomainConfig
import com.yy.mobile.nano.MidaTiaProto
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.components.pk.PkSeatMicOrders
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.widget.PkProgress
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.item.FontType
import com.yy.peiwan.util.ColorUtils
import com.yy.peiwan.util.FontUtils
import com.garvato.core.EnvUriSetting

/**
 * Room updates, status events and winning events share the fields below, and resetData or a
 * round-id change clears them.
 */
open class MidaTiaPkSeatComponent : BaseZensaTraSeatComponent() {

    /**
     * Created on the first onEventBind and kept, so later bind and unbind cycles reuse the same
     * binder.
     */
    private var mEventBinder: EventBinder? = null
    private var rootView: View? = null
    /**
     * Compared with the manager's round id on every room update. A mismatch clears the score
     * baseline and deactivates the progress bar before new scores are applied.
     */
    private var mMidaTiaRoundId: String = ""
    /**
     * Scores from the previous room update, used as the baseline for progress deltas; null counts
     * as 0. For example, if the last left score was 120 and the new one is 150, the bar receives
     * +30 on the left.
     */
    private var mLeftBattleInfo: MidaTiaProto.BattleInfo? = null
    private var mRightBattleInfo: MidaTiaProto.BattleInfo? = null
    /**
     * resetData leaves this unchanged, so updatePkStatusUi runs from a room update only once per
     * component instance. After that, status changes come in through
     * onMidaTiaPkRoomStatusUpdateEvent.
     */
    private var isFirstJoinPkSeat = true

    /**
     * Set when winning info arrives. While it is set, a punishing status does not stop the bar a
     * second time. Playing status and resetData clear it.
     */
    @Volatile
    private var isPkWinningAnimShowing = false

    /**
     * Returns a shader factory that takes the text width. Anchor team 1 gets a red fill across
     * that width and team 2 gets green. Any other value, or a missing manager, falls back to the
     * base shader.
     */
    override fun getAnchorTextShader(): (Float) -> Shader =
        DartsApi.getDartsNullable(PkStateManager::class.java)?.anchorTeam.let {
            when (it) {
                1 -> {
                    {
                        // Inside this inner lambda, it is the Float width argument rather than the
                        // team number. The start and end colors are the same, so the fill is
                        // uniform.
                        LinearGradient(
                            0f,
                            0f,
                            it,
                            0f,
                            ColorUtils.getColor(R.color.anchor_red),
                            ColorUtils.getColor(R.color.anchor_red),
                            Shader.TileMode.CLAMP
                        )
                    }
                }
                2 -> {
                    {
                        LinearGradient(
                            0f,
                            0f,
                            it,
                            0f,
                            ColorUtils.getColor(R.color.anchor_green),
                            ColorUtils.getColor(R.color.anchor_green),
                            Shader.TileMode.CLAMP
                        )
                    }
                }
                else -> super.getAnchorTextShader()
            }
        }

    /**
     * Teams 1 and 2 map to a fixed color resource, and any other value, including a missing
     * manager, uses the base color.
     */
    override fun getTextColor(): Int {
        DartsApi.getDartsNullable(PkStateManager::class.java)?.anchorTeam.let {
            return when (it) {
                1 -> ColorUtils.getColor(1057161365)
                2 -> ColorUtils.getColor(1057161365)
                else -> super.getTextColor()
            }
        }
    }

    /**
     * Clears round state and the top-three views before the base handler runs, so the next
     * sub-channel starts with no score baseline or round id.
     */
    override fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeEvent) {
        resetData()
        super.onChangeSubChannelBefore(args)
    }

    /**
     * Same cleanup as a sub-channel switch: scores, round id, winning flag and avatars are dropped
     * before the base leave handling.
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        resetData()
        super.onLeaveCurrentChannel(args)
    }

    /**
     * When the user joins while a round is playing, punishing or stopped, this replays a room
     * update and the cached contributor teams so the UI catches up without waiting for the next
     * push. Both handlers still return early if the view is not yet attached and visible.
     */
    override fun initData() {
        super.initData()
        DartsApi.getDartsNullable(PkStateManager::class.java)?.let { pkStateManager ->
            if (pkStateManager.isPkPlaying || pkStateManager.isPKPunishing || pkStateManager.isPKStopped) {
                Logger.info(TAG, "initData")
                onMidaTiaPkRoomUpdateEventArgs(MidaTiaPkRoomUpdateEvent())
                onMidaTiaPkContributorRankListChangeArgs(
                    MidaTiaPkContributorRankEvent(
                        pkStateManager.leftContributorTeamInfo,
                        pkStateManager.rightContributorTeamInfo
                    )
                )
            }
        }
    }

    override fun initSeatDecoratorListUiUseCacheData(): Boolean {
        return true
    }

    override fun isDecoratedGrabHatUIModule(): Boolean {
        return true
    }

    /**
     * Records event1 in both the seat-loaded and the round-loaded samplers before inflating. Room
     * updates later add event2 and event3 to the round sampler.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event1")
        this.uploadStatisticData("event1")
        rootView = inflater.inflate(R.layout.drbase_layout_pk_room_seat, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The binder is bound after the base class binds, so these handlers register alongside the
     * base component's events.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = MidaTiaEventBinder()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "#UI路径#PC频道，团战PK座位席加载")
        initViews()
        BaseZensaTraSeatComponent.loopRequestLayout(view)
    }

    /**
     * 游戏值模式下按座位所属队伍取魅力值
     */
    override fun providerSeatCharm(
        type: SeatValueType,
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ): Pair<Long, Int?> {
        // Only the game-value mode is handled here. Mic 0 is the anchor and uses the manager's
        // anchorTeam, or 0 if absent. Other mic orders listed in PkSeatMicOrders belong to team 1
        // and the rest to team 2. For example, if order 3 is listed, its user's charm is read for
        // team 1. Missing data yields 0. Other modes go to the base class.
        return if (type == SeatValueType.GAME_VALUE) {
            val team = if (micOrder == 0)
                DartsApi.getDartsNullable(PkStateManager::class.java)?.anchorTeam ?: 0
            else
                if (PkSeatMicOrders.getOrders().contains(micOrder)) 1 else 2
            val charm = DartsApi.getDartsNullable(PkStateManager::class.java)
                ?.getUserCharm(seat.uid, team)
                ?: 0L
            Logger.info(TAG, "providerSeatCharm ${seat.uid} micOrder:$micOrder team:$team charm:$charm")
            charm to 1057292829
        } else super.providerSeatCharm(type, micOrder, seat, decorator)
    }

    /**
     * Runs only after the login check passes and the context resolves to a fragment activity. A
     * cached family id that is null, empty or "0" shows the base card; any other value shows the
     * card API's dialog with the default source.
     */
    override fun showUserCardInSeat(context: Context, uid: Long, showQuadeLio: Boolean) {
        LoginChecker.checkLogin {
            ActivityUtils.toFragmentActivity(context)?.let { ctx ->
                val familyId = DartsApi.getDartsNullable(CachedRoomInfoService::class.java)
                    ?.cachedRoomDetailInfo?.familyId
                if (familyId.isNullOrEmpty()
                    || "0" == familyId
                ) {
                    super.showUserCardInSeat(ctx, uid, showQuadeLio)
                } else {
                    CoreApiManager.getInstance()
                        .getApi(IChannelUserCardApi::class.java)
                        .show(ctx, ctx.supportFragmentManager, uid, showQuadeLio,
                            UserCardDefaults.defaultSource())
                }
            }
        }
    }

    private fun initViews() {
        // The corner radius is 10dp converted to pixels by screen density, for example 30px at
        // density 3. System resources stand in when no app context is available.
        requireView().findViewById<View>(R.id.drbase_left_bg).background =
            DrawableCreator.Builder()
                .setCornersRadius(
                    10f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem())
                        .displayMetrics.density
                )
                .setSolidColor(ColorUtils.getColor(R.color.drbase_color_left_bg))
                .build()

        requireView().findViewById<View>(R.id.drbase_right_bg).background = DrawableCreator.Builder()
            .setCornersRadius(
                10f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem())
                    .displayMetrics.density
            )
            .setSolidColor(ColorUtils.getColor(R.color.drbase_color_right_bg))
            .build()

        // Frame-animation settings come from the channel performance config. Without it, the bar
        // defaults to animation disabled and 120 frames.
        val performanceConfig =
            ServiceLocator.get(ChannelCoreApi::class.java)?.performanceConfig
        requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setAddScoreContainerRes(R.id.layout_seat_container)
        requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setFpsAnimationEnable(
            performanceConfig?.animationFrameEnable ?: false
        )
        requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setFpsAnimationFrames(
            performanceConfig?.animationFrames ?: 120
        )

        requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setLimitWidth(32)
        requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setHintRes(R.drawable.drbase_pk_mid_hint)
        requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setTypeFace(
            FontUtils.getTypeface(FontType.Bold)
        )
        val pkStateManager = ServiceLocator.get(PkStateManager::class.java)
        // The lightning effect is loaded only when the cached resource config carries pkLightning,
        // so the bar keeps its default look otherwise.
        pkStateManager?.getCacheResourceConfig()?.data?.pkLightning?.let {
            requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).loadLightning(
                it,
                false
            )
        }

        // The logo and both top-three views open the same rank page in a half-bottom web view;
        // they differ only in the reported statistic id.
        requireView().findViewById<ImageView>(R.id.drbase_pk_logo)?.setOnClickListener {
            StatReporter.reportEvent("60133149", true)
            WebDialogUtils.showHalfBottomWebView( getPkRankUrl(), WinType.HalfBottom.type ,0.1f,0.3f)
        }

        val top3Click = View.OnClickListener {
            StatReporter.reportEvent("60138542", true)
            WebDialogUtils.showHalfBottomWebView(
                getPkRankUrl(),
                WinType.HalfBottom.type ,0.1f,0.3f
            )
        }
        view?.findViewById<View>(R.id.red_top_3)?.setOnClickListener(top3Click)
        view?.findViewById<View>(R.id.blue_top_3)?.setOnClickListener(top3Click)
    }

    /**
     * Playing clears the winning flag and starts the bar. Punishing stops the bar only when no
     * winning animation is showing, leaving it alone while the animation runs. Every other status
     * stops the bar and switches the countdown label to the light color with the ended text.
     */
    private fun updatePkStatusUi() {
        val pkStateManager = ServiceLocator.get(PkStateManager::class.java)
        when {
            pkStateManager.isPkPlaying -> {
                Logger.info(TAG, "on StatusChangedEvent:${pkStateManager.pkStatus} & isPkPlaying")
                isPkWinningAnimShowing = false
                requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setPlaying(true)
            }

            pkStateManager.isPKPunishing -> {
                Logger.info(
                    TAG,
                    "on StatusChangedEvent:${pkStateManager.pkStatus} & isPKPunishing"
                )
                if (isPkWinningAnimShowing) {
                    Logger.debug(TAG, "StatusChangedEvent isPkWinningAnimShowing wait animate")
                } else {
                    requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setPlaying(false)
                }
            }

            else -> {
                Logger.info(
                    TAG,
                    "on StatusChangedEvent:${pkStateManager.pkStatus},reset ui state"
                )
                requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setPlaying(false)
                requireView().findViewById<BLTextView>(R.id.drbase_pk_countdown_time)
                    .setTextColor(ColorUtils.getColor(R.color.common_text_happy_charm_light_color))
                requireView().findViewById<BLTextView>(R.id.drbase_pk_countdown_time)
                    .setText("已结束")
            }
        }
    }

    /**
     * When the round is stopped, the bar is deactivated and the baseline fields are left
     * untouched. Otherwise the bar gets the increase since the last update. After a round change
     * the baseline is null, so the first call adds the full scores, for example 500 and 320.
     */
    private fun layoutPkProgress(
        anchorTeam: Int,
        type: SeatValueType?,
        guestInfo: Array<MidaTiaProto.GuestInfo>?
    ) {
        ServiceLocator.get(PkStateManager::class.java)?.apply {
            if (isPKStopped) {
                requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setActive(false)
                return
            }

            // Inside apply, this is the PkStateManager, so these read the manager's current battle
            // info, not the component's fields.
            val leftBattle = this.leftBattleInfo
            val rightBattle = this.rightBattleInfo
            val lastLeft = mLeftBattleInfo?.score ?: 0L
            val lastRight = mRightBattleInfo?.score ?: 0L
            val leftScore = leftBattle?.score ?: 0L
            val rightScore = rightBattle?.score ?: 0L
            val leftAdd = leftScore - lastLeft
            val rightAdd = rightScore - lastRight
            Logger.info(
                TAG,
                "layoutPkProgress, old:$lastLeft,$lastRight now:${leftScore},$rightScore add:$leftAdd,$rightAdd"
            )
            requireView().findViewById<PkProgress>(R.id.drbase_pk_progress)
                .addScore(leftAdd, rightAdd, true)
            // The baseline is replaced only after addScore. If the two steps were swapped, every
            // delta would be zero.
            mLeftBattleInfo = leftBattle
            mRightBattleInfo = rightBattle
        }
    }

    /**
     * Hats show only while a round is playing in game-value mode. Each guest's seatIndex picks a
     * decorator, and indexes outside the list are skipped by getOrNull. In any other state, every
     * seat's hat effect is cleared with null.
     */
    private fun layoutElveZa(anchorTeam: Int, type: SeatValueType?, guests: Array<MidaTiaProto.GuestInfo>?) {
        val isPkPlaying = DartsApi.getDartsNullable(PkStateManager::class.java)?.isPkPlaying == true
        if (isPkPlaying && type == SeatValueType.GAME_VALUE) {
            guests?.forEach {
                mSeatDecoratorList.getOrNull(it.seatIndex)?.showHatEffect(it.effect).also { _ ->
                    Logger.debug(TAG, "layoutHat(${it.seatIndex}) effect=${it.effect}")
                }
            }
        } else {
            // pk未开始,不显示特效
            mSeatDecoratorList.forEach {
                it.showHatEffect(null)
            }
        }
    }

    /**
     * Reapplies the anchor text style from the current anchorTeam and empties both top-three
     * views, then drops the baseline, round id and winning flag. isFirstJoinPkSeat is not reset.
     */
    private fun resetData() {
        //ui
        mSeatDecoratorList.getOrNull(0)?.setAnchorTextStyle(getAnchorTextShader(), getTextColor())
        view?.findViewById<Top3UserView>(R.id.red_top_3)?.setTop3Users(null)
        view?.findViewById<Top3UserView>(R.id.blue_top_3)?.setTop3Users(null)

        //data
        mLeftBattleInfo = null
        mRightBattleInfo = null
        mMidaTiaRoundId = ""
        isPkWinningAnimShowing = false
    }

    override fun playDoubleSvgaEffect(): Boolean {
        return false
    }

    /**
     * Returns null for a uid of 0 or below. Otherwise it tries the cached medium avatar, then the
     * avatar in the proto, then a fixed string resource.
     */
    private fun resolveAvatar(userInfo: MidaTiaProto.TopUser): String? {
        var avatar: String? = null
        if (userInfo.uid > 0) {
            avatar = DartsApi.getDartsNullable(UserInfoCacheApi::class.java)
                ?.getCacheUserInfo(userInfo.uid)?.mediumAvatar
            if (avatar.isNullOrEmpty()) {
                avatar = userInfo.avatar
            }
            if (avatar.isNullOrEmpty()) {
                avatar = getString(1074331873)
            }
        }
        return avatar
    }

    /**
     * Uses the production hd domain when the environment setting is Product and the test domain
     * otherwise. The page route follows the hash.
     */
    private fun getPkRankUrl(): String {
        return "https://${if (EnvUriSetting.getUriSetting() == EnvUriSetting.Product) DomainConfig.getInstance().hdYoDomain() else DomainConfig.getInstance().hdYoTestDomain()}/yo_pk_app/pkRank.html?#/pkRank"
    }

    fun uploadStatisticData(eventId: String) {
        StatisticMonitorService.get(RoomMidaTiaLoadedSampling::class.java).addEvent(eventId)
    }

    /**
     * The order of steps matters. The round-id check runs before layoutPkProgress, so a new
     * round's first scores are measured from a cleared baseline. Hat effects are refreshed last,
     * after the status UI may have changed.
     */
    @BusEvent(scheduler = 2)
    fun onMidaTiaPkRoomUpdateEventArgs(event: MidaTiaPkRoomUpdateEvent) {
        Logger.info(TAG, "onMidaTiaPkRoomUpdateEventArgs")
        if (!isAttachedAndVisible()) return

        val pkStateManager = DartsApi.getDartsNullable(PkStateManager::class.java)
        val dataApi = DartsApi.getDartsNullable(ChannelDataApi::class.java)

        // A missing manager or a null team becomes 0, which the shader and color methods treat as
        // no team.
        val anchorTeam = pkStateManager?.anchorTeam.takeIf { it != null } ?: 0
        val guestInfo = pkStateManager?.guestInfo

        mSeatDecoratorList.getOrNull(0)?.setAnchorTextStyle(getAnchorTextShader(), getTextColor())
        val type = dataApi?.seatValueType ?: SeatValueType.CHARM
        // Seat values are re-rendered from the cached seat list only in game-value mode, since
        // their charm depends on team membership via providerSeatCharm.
        if (type == SeatValueType.GAME_VALUE) {
            if (dataApi != null) {
                updateSeatView(dataApi.cacheSeatListInfo)
            }
        }

        if (mMidaTiaRoundId != pkStateManager?.midaTiaRoundId) {
            Logger.debug(
                TAG,
                "RoundIdChange! old=$mMidaTiaRoundId new=${pkStateManager?.midaTiaRoundId}"
            )
            mMidaTiaRoundId = pkStateManager?.midaTiaRoundId ?: ""
            mLeftBattleInfo = null
            mRightBattleInfo = null
            requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setActive(false)
        }

        layoutPkProgress(anchorTeam, type, guestInfo)

        // event2 and event3 are recorded on every qualifying update while a round is active,
        // punishing or stopped, not only on the first one.
        if (ServiceLocator.get(PkStateManager::class.java).isPkPlaying ||
            ServiceLocator.get(PkStateManager::class.java).isPKPunishing ||
            ServiceLocator.get(PkStateManager::class.java).isPKStopped
        ) {
            uploadStatisticData("event2")
            uploadStatisticData("event3")
        }

        // The flag is cleared before the call, so the status UI is applied exactly once from this
        // path.
        if (isFirstJoinPkSeat) {
            isFirstJoinPkSeat = false
            updatePkStatusUi()
        }
        layoutElveZa(anchorTeam, type, guestInfo)
    }

    @BusEvent(scheduler = 2)
    fun onMidaTiaPkRoomStatusUpdateEvent(event: MidaTiaPkStatusEvent) {
        Logger.info(TAG, "onMidaTiaPkRoomStatusUpdateEvent")
        if (!isAttachedAndVisible()) return
        updatePkStatusUi()
    }

    @BusEvent(scheduler = 2)
    fun onMidaTiaPkRoomCountDownChangedEventArgs(event: MidaTiaPkCountDownEvent) {
        if (!isAttachedAndVisible()) return
        if (!ServiceLocator.get(PkStateManager::class.java).isPkPlaying) return
        event.let {
            if (it.countDown > 10) requireView().findViewById<BLTextView>(R.id.drbase_pk_countdown_time)
                .setTextColor(ColorUtils.getColor(R.color.common_text_happy_charm_light_color))
            else requireView().findViewById<BLTextView>(R.id.drbase_pk_countdown_time)
                .setTextColor(ColorUtils.getColor(R.color.drbase_color_count_down_10))

            if (it.countDown <= 0) {
                val timeText = "00:00"
                Logger.info(TAG, "pk countdown:${it.countDown}")
                requireView().findViewById<BLTextView>(R.id.drbase_pk_countdown_time)
                    .setText(timeText)
            } else {
                val pkTimeText = String.format(
                    "%02d:%02d",
                    it.countDown / 60,
                    it.countDown % 60
                )
                Logger.info(TAG, "pk countdown:${it.countDown} -- $pkTimeText")
                requireView().findViewById<BLTextView>(R.id.drbase_pk_countdown_time)
                    .setText(pkTimeText)
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onMidaTiaPkRoomWinningInfoEventArgs(event: MidaTiaPkRoomWinningInfoEvent) {
        if (!isAttachedAndVisible()) return
        // 房间是可见的
        if (isPkWinningAnimShowing) {
            Logger.debug(TAG, "WinningInfoEvent isPkWinningAnimShowing wait animate")
        } else {
            isPkWinningAnimShowing = true
            requireView().findViewById<PkProgress>(R.id.drbase_pk_progress).setPlaying(false)
        }
    }

    @BusEvent(scheduler = 2)
    fun onMidaTiaPkContributorRankListChangeArgs(args: MidaTiaPkContributorRankEvent) {
        if (!isAttachedAndVisible()) return
        val leftAvatars = args.leftTeam?.users?.map { resolveAvatar(it) }
        Logger.info(TAG, "top3Left:${leftAvatars?.joinToString()}")
        view?.findViewById<Top3UserView>(R.id.red_top_3)?.setTop3Users(leftAvatars)
        val rightAvatars = args.rightTeam?.users?.map { resolveAvatar(it) }
        Logger.info(TAG, "top3Right:${rightAvatars?.joinToString()}")
        view?.findViewById<Top3UserView>(R.id.blue_top_3)?.setTop3Users(rightAvatars)
    }

    /**
     * newInstance is the factory exposed through the NewFragment annotation, and TAG prefixes
     * every log line here.
     */
    companion object {
        const val TAG = "MidaTiaPkSeatComponent"

        /**
         * 创建room Component实例方法提供方。
         */
        @NewFragment
        @JvmStatic
        fun newInstance(): MidaTiaPkSeatComponent {
            return MidaTiaPkSeatComponent()
        }
    }
}
