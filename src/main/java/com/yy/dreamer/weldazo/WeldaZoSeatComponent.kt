/*
 * Shows and drives the seats of a video room on top of the base seat component, giving the first
 * seat a video-capable decorator and every other seat a plain one. onCreateView inflates the
 * layout and records sampling events, onViewCreated registers the component as a video play status
 * listener, and onDestroyView unregisters it. The base class's layout callbacks switch the first
 * seat between video and speaking display, then attempt a one-shot video-mode report.
 * onPlayStatusChanged re-lays out all seats from the cached seat list and re-arms that report when
 * the compere's play status changes. isVideoModeReportDone and mAnchorVideoPlayStatus are the
 * state shared between these paths.
 */
package com.yy.dreamer.weldazo

import funapi.IFunApi

import zensatra.ZensaTraService as ChannelDataApi

import videoplay.VideoPlayManager as SyriRelQueueProvider

import app.model.resource.SeatIndexEvent

import belmerio.BelmeRioDecorator

import featureflag.FeatureFlags

import activityutil.ChannelCoreApi

import playinfo.PlayInfo

import locator.ServiceLocator

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.ZensaTraSeatComponent
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.dreamer.zensatra.ui.presenter.MicQueueEventBinder
import com.yy.dreamer.weldazo.widget.SkillBelmeRioView
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomMidaTiaLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.color

/**
 * 视频房间座位
 */
class WeldaZoSeatComponent : ZensaTraSeatComponent(),
        VideoPlayStatusListener {

    private val TAG = "WeldaZoSeatComponent"

    /**
     * Latch for tryReportHiidoVideoMode: once true, further reports are skipped until
     * onPlayStatusChanged sees a new compere status or onDestroyView clears it.
     */
    private var isVideoModeReportDone = false

    /**
     * Last play status seen for the compere's stream, starting at STOP, so only a real change
     * re-arms the report.
     */
    private var mAnchorVideoPlayStatus = VideoPlayStatus.STOP

    private var rootView: View? = null

    /**
     * Reports at most once per latch cycle. The type is "3" for an empty seat, otherwise "2" if
     * any video is playing, else stays "1"; e.g. an occupied first seat with no video reports "1".
     * The latch is set only after the event is sent.
     */
    private fun tryReportHiidoVideoMode(isEmptySeat: Boolean = false) {
        var type = "1"
        if (isVideoModeReportDone) {
            return
        }
        if (isEmptySeat) {
            type = "3"
        } else {
            if (SyriRelQueueProvider.hasVideoPlaying()) {
                type = "2"
            }
        }
        Logger.info(TAG, "tryReportHiidoVideoMode success type:$type")
        StatReporter.reportEvent(
            "60140069",
            params = mutableMapOf("type" to type)
        )
        isVideoModeReportDone = true
    }

    /**
     * Returns a function of the text width; both gradient stops use the same colour from x=0 to
     * width, so the text gets a flat fill.
     */
    override fun getAnchorTextShader(): (Float) -> Shader = { width ->
        LinearGradient(
            0F,
            0F,
            width,
            0F,
            2131099851.color(),
            2131099851.color(),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Uses the same colour resource as the anchor text shader.
     */
    override fun getTextColor(): Int = 2131099851.color()

    /**
     * Decorators are built in the order returned by getInitSeatView, so list position matches seat
     * index; each listener reads decorator.uid at click time and so follows later seat changes.
     */
    override fun initSeatDecoratorList(view: View) {
        // Only index 0 gets BelmeRioDecorator, and only when its view is a SkillBelmeRioView.
        // Every other seat falls back to SkillSeatDecorator.
        getInitSeatView(view).forEachIndexed { index, seatView ->
            val decorator: SkillSeatDecorator = if (index == 0 && seatView is SkillBelmeRioView) {
                BelmeRioDecorator(seatView)
            } else {
                SkillSeatDecorator(seatView)
            }
            if (decorator is BelmeRioDecorator) {
                // An occupied seat with a context opens the SeltaDex component for the current
                // user or the user card for anyone else; an empty seat or missing context gives
                // type "3". The click event is reported in every branch.
                decorator.belmeRioView.setOnClickListener {
                    val uid = decorator.uid
                    val type: String
                    if (uid > 0 && context != null) {
                        if (uid == LoginManager.getCurrentUid()) {
                            val originActivity =
                                ChannelCoreApi.toFragmentActivity(context)
                            originActivity?.let {
                                CoreApiManager.getInstance()
                                    .getApi(IChannelSeltaDexApi::class.java)?.showSeltaDexComponent(
                                        it, it.supportFragmentManager, Bundle()
                                    )
                            }
                        } else {
                            showUserCardInSeat(context!!, uid)
                        }
                        type = if (SyriRelQueueProvider.hasVideoPlaying()) {
                            "2"
                        } else {
                            "1"
                        }
                    } else {
                        type = "3"
                    }
                    StatReporter.reportEvent(
                        "60140070",
                        params = mutableMapOf("type" to type)
                    )
                }

                // Acts on an empty seat (uid 0) by requesting seat 1, or on the current user's own
                // seat by opening the SeltaDex component; a seat held by another user does
                // nothing.
                decorator.belmeRioView.btnUpSeat?.setOnClickListener {
                    val uid = decorator.uid
                    Logger.debug(TAG, "BtnUpSeat click ->uid:$uid")
                    if (uid == 0L) {
                        Logger.debug(TAG, "BtnUpSeat click call success")
                        StatReporter.reportEvent("60140068")
                        val channelDataApi =
                            ServiceLocator.getCore(ChannelDataApi::class.java)
                        // Both the lock check and the requested seat use seat number 1, so a
                        // locked seat is unlocked and taken in one call.
                        if (channelDataApi.isSeatLock(1)) {
                            // 处于锁麦 进行锁麦上麦
                            DartsApi.getDartsNullable(ChannelDataApi::class.java)
                                ?.unLockAndUpSeat(requestedSeat = 1)
                        } else {
                            // The request receives the component's lifecycleScope as its scope.
                            val job = lifecycleScope
                            DartsApi.getDartsNullable(ChannelDataApi::class.java)
                                ?.selfUpToSeat(job, requestedSeat = 1)
                        }
                    } else if (uid == LoginManager.getCurrentUid()) {
                        (context as? FragmentActivity)?.let {
                            CoreApiManager.getInstance()
                                .getApi(IChannelSeltaDexApi::class.java)?.showSeltaDexComponent(
                                    it, it.supportFragmentManager, Bundle()
                                )
                        }
                    }
                }

                // Leaves video mode with changeVideoMode(0), and only when the first seat is
                // empty.
                decorator.belmeRioView.btnQuitVideoMode?.setOnClickListener {
                    val uid = decorator.uid
                    Logger.debug(TAG, "btnQuitVideoMode click uid=$uid")
                    if (uid == 0L) {
                        Logger.debug(TAG, "btnQuitVideoMode click call success")
                        DartsApi.getDartsNullable(ChannelDataApi::class.java)
                            ?.changeVideoMode(0)
                    }
                }
            } else {
                // Occupied seats behave like the first seat's click; empty seats raise a
                // seat-index event. Both paths then log and report the data_card show event, even
                // for an empty seat.
                decorator.seatView.setOnClickListener {
                    val uid = decorator.uid
                    if (uid > 0 && context != null) {
                        if (uid == LoginManager.getCurrentUid()) {
                            val originActivity =
                                ChannelCoreApi.toFragmentActivity(context)
                            originActivity?.let {
                                CoreApiManager.getInstance()
                                    .getApi(IChannelSeltaDexApi::class.java)
                                    ?.showSeltaDexComponent(
                                        it, it.supportFragmentManager, Bundle()
                                    )
                            }
                        } else {
                            showUserCardInSeat(context!!, uid)
                        }
                    } else {
                        // SeatIndexEvent takes a 1-based seat number, so index 0 becomes 1.
                        val args = SeatIndexEvent(index + 1)
                        // In a dreamer room with no pending click, the event is stored in
                        // MicQueueEventBinder and marked pending instead of posted; once a click
                        // is pending, later ones post at once. Outside dreamer rooms every click
                        // posts immediately.
                        if (FeatureFlags.isDreamerRoom()) {
                            if (!MicQueueEventBinder.hasPendingClick()) {
                                Logger.debug(
                                    TAG,
                                    "save ZensaTraSeatItemClickEventArgs in tieba insert live"
                                )
                                MicQueueEventBinder.savePending(true)
                                MicQueueEventBinder.saveClick(args)
                            } else {
                                Logger.debug(TAG, "post ZensaTraSeatItemClickEventArgs immediate")
                                EventBus.getDefault().post(args)
                            }
                        } else {
                            Logger.debug(TAG, "post ZensaTraSeatItemClickEventArgs immediate")
                            EventBus.getDefault().post(args)
                        }
                    }
                    Logger.debug(TAG, "setOnItemClickListener $uid")
                    ServiceLocator.getCore(IFunApi::class.java).reportEvent(
                        action = "show", page = "data_card"
                    )
                }
            }
            mSeatDecoratorList.add(decorator)
            // Tags each seat with its 0-based index, e.g. "SkillSeat-0" for the first seat.
            seatView.contentDescription = "SkillSeat-${index}"
        }
    }

    /**
     * After the base layout, only the first seat with a video decorator is changed: video shows
     * while any video plays, otherwise it hides and the speaking indicator returns if mSpeakingMap
     * holds a non-null entry for that uid. The report then sends type "1" or "2".
     */
    override fun layoutNormalSeatUserInfo(
        micOrder: Int,
        seat: SeatUser,
        decorator: SkillSeatDecorator
    ) {
        super.layoutNormalSeatUserInfo(micOrder, seat, decorator)
        Logger.debug(
            TAG,
            "layoutNormalSeatUserInfo->micOrder:$micOrder, hasVideoPlaying:${SyriRelQueueProvider.hasVideoPlaying()}"
        )
        if (micOrder == 0 && decorator is BelmeRioDecorator) {
            if (SyriRelQueueProvider.hasVideoPlaying()) {
                decorator.showVideo()
            } else {
                decorator.hideVideo()
                if (mSpeakingMap.containsKey(decorator.uid) && mSpeakingMap[decorator.uid] != null) {
                    decorator.showSpeaking()
                }
            }
            tryReportHiidoVideoMode()
        }
    }

    /**
     * An empty first seat sends type "3" unless the latch is already set.
     */
    override fun layoutSeatByNoUser(micOrder: Int, decorator: SkillSeatDecorator) {
        super.layoutSeatByNoUser(micOrder, decorator)
        if (micOrder == 0 && decorator is BelmeRioDecorator) {
            tryReportHiidoVideoMode(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sampling events are recorded before inflation, at the start of view creation.
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event1")
        StatisticMonitorService.get(RoomMidaTiaLoadedSampling::class.java).addEvent("event1")
        reportHatStatisticData("event1")

        // Inflated with attachToRoot false; the returned view is kept in rootView.
        rootView = inflater.inflate(R.layout.drbase_layout_skill_video_room_seat, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the latch lets a recreated view report its video mode again.
        isVideoModeReportDone = false

        // Pairs with the register call in onViewCreated so no callbacks reach a destroyed view.
        SyriRelQueueProvider.unregister(this)
    }

    /**
     * Every status change re-lays out all seats from the cached seat list, so the first seat's
     * video state follows playback. The latch is cleared only when the status belongs to the
     * compere's stream, is non-null and differs from the stored one; e.g. STOP then PLAYING
     * re-arms the report, a repeated PLAYING does not.
     */
    override fun onPlayStatusChanged(playInfo: PlayInfo?, videoPlayStatus: VideoPlayStatus?) {
        Logger.debug(TAG, "onPlayStatusChanged->videoPlayStatus:$videoPlayStatus")
        updateSeatView(
            DartsApi.getDartsNullable(ChannelDataApi::class.java).getCacheSeatListInfo()
        )
        val compereUid =
            DartsApi.getDartsNullable(ChannelDataApi::class.java).getCompereUid()
        if (playInfo != null && playInfo.uid == compereUid) {
            if (videoPlayStatus != null && mAnchorVideoPlayStatus != videoPlayStatus) {
                isVideoModeReportDone = false
                mAnchorVideoPlayStatus = videoPlayStatus
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration starts play status callbacks once the view exists; onDestroyView removes
        // it.
        SyriRelQueueProvider.register(this@WeldaZoSeatComponent)

        Logger.debug(
            "ZensaTraSeatComponent",
            "#UI路径#PC频道，技能卡房-视频坐席加载"
        )
    }
}
