/*
 * Extends the PK seat component for a video room: it inflates its own seat layout, wraps each seat
 * view in a decorator and wires click handlers that open the IChannelSeltaDexApi component for the
 * logged-in user, a user card for others, or a seat-up flow for empty seats. Only the first seat,
 * when it is a SkillBelmeRioView, gets a BelmeRioDecorator, whose video is shown or hidden from
 * SyriRelQueueProvider.isVideoPlaying() each time it is laid out. The component registers as a
 * play status listener in onViewCreated and unregisters in onDestroyView; each status change
 * re-renders the seats from cached seat info. A flag lets the video-mode statistic go out once,
 * until the anchor's play status changes or the view is destroyed.
 */
package com.yy.dreamer.midatia

import funapi.IFunApi

import videoplay.VideoPlayManager as SyriRelQueueProvider

import app.model.resource.SeatIndexEvent

import locator.ServiceLocator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatDecorator
import com.yy.dreamer.weldazo.widget.SkillBelmeRioView
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.SeatView
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.toColor
import zensatra.ZensaTraService as ChannelDataApi
import pkstate.PkStateManager
import belmerio.BelmeRioDecorator
import playinfo.PlayInfo

class MidaTiaPkVideoSeatComponent:MidaTiaPkSeatComponent(), VideoPlayStatusListener {
    companion object {
        const val TAG = "MidaTiaPkVideoSeatComponent"
    }
    private var rootView: View? = null
    /**
     * Last play status seen for the compere uid; starting at STOP means the first non-STOP anchor
     * status re-arms the report.
     */
    private var mAnchorVideoPlayStatus = VideoPlayStatus.STOP
    /**
     * Once true, tryReportHiidoVideoMode does nothing until onPlayStatusChanged or onDestroyView
     * clears it.
     */
    private var isVideoModeReportDone = false

    /**
     * Border drawables are listed in rank order, first to third, per team; Fragment.view is read,
     * so this runs from onViewCreated, and a missing top-3 view is skipped by the safe calls.
     */
    private fun initTop3ViewBorder() {
        val rBorder = listOf(R.drawable.drbase_top3_red_user_1, R.drawable.drbase_top3_red_user_2, R.drawable.drbase_top3_red_user_3)
        val bBorder = listOf(R.drawable.drbase_top3_blue_user_1, R.drawable.drbase_top3_blue_user_2, R.drawable.drbase_top3_blue_user_3)

        view?.findViewById<Top3UserView>(R.id.red_top_3)?.setData(rBorder)
        view?.findViewById<Top3UserView>(R.id.blue_top_3)?.setData(bBorder)
    }

    /**
     * Type is "3" for an empty first seat whatever the video state, else "2" while video plays and
     * "1" otherwise; e.g. the first layout of an occupied seat with video playing sends "2" and
     * later calls send nothing.
     */
    private fun tryReportHiidoVideoMode(emptySeat: Boolean = false) {
        if (!isVideoModeReportDone) {
            val type: String = if (emptySeat) "3" else {
                if (SyriRelQueueProvider.isVideoPlaying()) "2" else "1"
            }
            Logger.debug(TAG, "tryReportHiidoVideoMode success type:$type")
            StatReporter.report("60140069", params = mutableMapOf("type" to type))
            isVideoModeReportDone = true
        }
    }

    /**
     * anchorTeam 1 gives red and 2 gives green; any other value, a null team or no PkStateManager
     * instance falls back to the parent colour.
     */
    override fun getTextColor(): Int {
        DartsApi.getDartsNullable(PkStateManager::class.java)?.anchorTeam?.let {
            return when (it) {
                1 -> R.color.anchor_red.toColor()
                2 -> R.color.anchor_green.toColor()
                else -> {
                    super.getTextColor()
                }
            }
        }
        return super.getTextColor()
    }

    /**
     * Decorators are appended to mSeatDecoratorList in the order of getInitSeatView, so list
     * position and seat index stay aligned for later layout passes.
     */
    override fun initSeatDecoratorList(view: View) {
        getInitSeatView(view).forEachIndexed { index, skillSeatView ->
            val decorator =
                if (index == 0 && skillSeatView is SkillBelmeRioView) {
                    BelmeRioDecorator(skillSeatView)
                } else {
                    SkillSeatDecorator(skillSeatView)
                }

            if (decorator is BelmeRioDecorator) {
                (decorator.belmeRioView as SeatView).setOnClickListener {
                    val uid = decorator.uid
                    val activity = context as? FragmentActivity
                    val type: String = if (uid > 0 && activity != null) {
                        if (uid == LoginManager.getLoginUid()) {
                            CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)
                                ?.showSeltaDexComponent(activity, activity.supportFragmentManager, Bundle())
                        } else {
                            showUserCardInSeat(activity, uid)
                        }
                        if (SyriRelQueueProvider.isVideoPlaying()) "2" else "1"
                    } else "3"
                    StatReporter.report("60140070", params = mutableMapOf("type" to type))
                }
                // uid 0 means nobody sits in the first seat: a locked seat 1 is unlocked and
                // taken, otherwise the user goes up through lifecycleScope; a click on someone
                // else's seat only logs.
                decorator.belmeRioView.btnUpSeat?.setOnClickListener {
                    val uid = decorator.uid
                    Logger.info(TAG, "BtnUpSeat click ->uid:$uid")
                    if (uid == 0L) {
                        Logger.info(TAG, "BtnUpSeat click call success")
                        StatReporter.report("60140068")
                        if (ServiceLocator.getCore(ChannelDataApi::class.java).isSeatLock(1)) {
                            DartsApi.getDartsNullable(ChannelDataApi::class.java)?.unLockAndUpSeat(1)
                        } else {
                            DartsApi.getDartsNullable(ChannelDataApi::class.java)?.selfUpToSeat(lifecycleScope, 1)
                        }
                    } else if (uid == LoginManager.getLoginUid()) {
                        val activity = context as? FragmentActivity
                        activity?.let {
                            CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)
                                ?.showSeltaDexComponent(activity, activity.supportFragmentManager, Bundle())
                        }
                    }
                }
                // Video mode is switched off only while the first seat is empty; with anyone
                // seated the click only logs.
                decorator.belmeRioView.btnQuitVideoMode?.setOnClickListener {
                    val uid = decorator.uid
                    Logger.info(TAG, "btnQuitVideoMode click uid=$uid")
                    if (uid == 0L) {
                        Logger.info(TAG, "btnQuitVideoMode click call success")
                        DartsApi.getDartsNullable(ChannelDataApi::class.java)?.changeVideoMode(0)
                    }
                }
            } else {
                (decorator.seatView as SeatView).setOnClickListener {
                    val uid = decorator.uid
                    val activity = context as? FragmentActivity
                    // Opening a card needs a real uid and a FragmentActivity for its fragment
                    // manager; either one missing falls through to the seat index event.
                    if (uid > 0 && activity != null) {
                        if (uid == LoginManager.getLoginUid()) {
                            CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)
                                ?.showSeltaDexComponent(activity, activity.supportFragmentManager, Bundle())
                        } else {
                            showUserCardInSeat(activity, uid)
                        }
                    } else {
                        // Seat numbers in the event are one-based, so the seat at list index 2
                        // posts 3.
                        EventCenter.getInstance().post(SeatIndexEvent(index + 1))
                    }

                    Logger.info(TAG, "setOnItemClickListener $uid")
                    // This report runs on every click, whichever branch was taken above.
                    ServiceLocator.getCore(IFunApi::class.java).reportEvent(action = "show", page = "data_card")
                }
            }

            mSeatDecoratorList.add(decorator)
            (skillSeatView as SeatView).contentDescription = "SkillSeat-$index"
        }
    }

    /**
     * The parent lays out the user first; only the first seat then toggles video, and the speaking
     * indicator is restored only when video is hidden and mSpeakingMap holds a non-null entry for
     * the seat's uid.
     */
    override fun layoutNormalSeatUserInfo(micOrder: Int, seat: SeatUser, decorator: SkillSeatDecorator) {
        super.layoutNormalSeatUserInfo(micOrder, seat, decorator)
        Logger.info(TAG, "layoutNormalSeatUserInfo->micOrder:$micOrder, hasVideoPlaying:${SyriRelQueueProvider.isVideoPlaying()}")
        if (micOrder == 0 && decorator is BelmeRioDecorator) {
            if (SyriRelQueueProvider.isVideoPlaying()) {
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
     * An empty first seat reports type "3" through the same once-only flag.
     */
    override fun layoutSeatByNoUser(micOrder: Int, decorator: SkillSeatDecorator) {
        super.layoutSeatByNoUser(micOrder, decorator)
        if (micOrder == 0 && decorator is BelmeRioDecorator) {
            tryReportHiidoVideoMode(true)
        }
    }

    /**
     * The sampling event is recorded before inflation; the layout is inflated without attaching,
     * as fragments require.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event1")
        uploadStatisticData("event1")
        rootView = inflater.inflate(R.layout.drbase_layout_pk_video_room_seat, container, false)
        return rootView
    }

    /**
     * Clearing the flag lets a re-created view report again; unregistering pairs with the
     * registration in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isVideoModeReportDone = false
        SyriRelQueueProvider.unregister(this)
    }

    /**
     * Every status change, from any stream, re-renders all seats from the cached seat list, which
     * re-runs layoutNormalSeatUserInfo and so re-evaluates the first seat's video.
     */
    override fun onPlayStatusChanged(playInfo: PlayInfo?, videoPlayStatus: VideoPlayStatus?) {
        Logger.info(TAG, "onPlayStatusChanged->videoPlayStatus:$videoPlayStatus")
        updateSeatView(DartsApi.getDartsNullable(ChannelDataApi::class.java).cacheSeatListInfo)

        val mAnchorUid = DartsApi.getDartsNullable(ChannelDataApi::class.java).compereUid

        playInfo?.let {
            // Only the compere's stream can re-arm the report, and only on a real change: STOP to
            // PLAY clears the flag, so the next layout reports "2", while a repeated PLAY leaves
            // it set.
            if (it.uid == mAnchorUid && videoPlayStatus != null) {
                // 主播视频状态变化后允许重新上报
                if (mAnchorVideoPlayStatus != videoPlayStatus) {
                    isVideoModeReportDone = false
                    mAnchorVideoPlayStatus = videoPlayStatus
                }
            }
        }
    }

    /**
     * Registration follows super so the seat views exist before the first status callback
     * re-renders them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "#UI路径#PC频道，团战PK视频座位席加载")
        SyriRelQueueProvider.register(this)
        initTop3ViewBorder()
    }
}
