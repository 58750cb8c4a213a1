/*
 * Times two follow-guide popups for the current channel and publishes them through two replaying
 * flows that the UI can collect. Once the user is in a channel, startTrigger launches two delayed
 * coroutines. The room guide emits on privaZoFlow if today's room count is under its limit and the
 * room is not already followed. The anchor guide first checks whether the seat-1 user is followed,
 * then emits on anchorGuideFlow. Per-day counters in the key-value store cap how often each popup
 * appears. Channel enter and exit events cancel both jobs, and a focus behavior event blocks the
 * anchor guide for the rest of the day.
 */
package com.yy.dreamer.zensatra.ui.components.follow.viewmodel

import roominfo.RoomInfoApi
import zensatra.ZensaTraService
import channelevent.ChannelJoinStartEvent as ChannelEnterEvent
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import focus.PluginDialogService
import focusevent.FocusBehaviorEvent
import focusstatus.FocusStatusCodes
import android.app.Application
import androidx.lifecycle.viewModelScope
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.TimeUtil
import com.yy.core.focus.bean.FocusStatusEntity
import com.yy.core.utils.awaitOrNull
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.dreamer.zensatra.core.follow.FollowCenter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState
import app.room.config.RoomFeatureConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import locator.ServiceLocator
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

class FollowViewModel(application: Application) : RxAndroidViewModel(application), EventCompat {

    companion object {
        private const val TAG = "FollowViewModel"
        /**
         * Prefixes for the per-day counters. The day string from TimeUtil is appended to each, so
         * a new day reads a fresh key whose missing value counts as 0.
         */
        private const val KEY_ANCHOR_GUIDE = "kv_anchor_follow_guide_count_"
        private const val KEY_ROOM_GUIDE = "kv_room_follow_guide_count_"
    }

    private var eventBinder: EventBinder? = null
    private var anchorGuideJob: Job? = null
    private var privaZoJob: Job? = null

    init {
        onEventBind()
    }

    val privaZoFlow = MutableSharedFlow<Boolean>(replay = 1)
    val anchorGuideFlow = MutableSharedFlow<Boolean>(replay = 1)
    private val focusBehaviorTriggered = AtomicBoolean(false)

    /**
     * Adds one to today's anchor counter. A key that has never been written reads as 0, so the
     * first call stores 1.
     */
    private fun incrementAnchorGuideCount() {
        val key = "$KEY_ANCHOR_GUIDE${TimeUtil.getDayString(System.currentTimeMillis())}"
        val count = CommonKVStore.instance.getDefault().getKv().getInt(key, 0)
        CommonKVStore.instance.getDefault().getKv().putInt(key, count + 1)
    }

    /**
     * Writing the limit itself makes the check getAnchorGuideTodayShowCount() < popup_limit fail
     * for the rest of today. For example, with a limit of 3 the stored value becomes 3, and 3 < 3
     * is false.
     */
    private fun markAnchorGuideExhausted() {
        val key = "$KEY_ANCHOR_GUIDE${TimeUtil.getDayString(System.currentTimeMillis())}"
        CommonKVStore.instance.getDefault().getKv().putInt(key, FollowCenter.guide.anchor_guide.popup_limit)
    }

    private fun incrementPrivaZoCount() {
        val key = "$KEY_ROOM_GUIDE${TimeUtil.getDayString(System.currentTimeMillis())}"
        val count = CommonKVStore.instance.getDefault().getKv().getInt(key, 0)
        CommonKVStore.instance.getDefault().getKv().putInt(key, count + 1)
    }

    /**
     * The anchor is taken to be the user on seat 1 of the cached seat list. If that seat is
     * missing, the uid falls back to 0L, which fails the uid > 0 check. The guide is also
     * suppressed when the anchor is the logged-in user.
     */
    private fun canShowAnchorGuide(): Boolean {
        val seatListInfo = DartsApi.getDartsNullable(ZensaTraService::class.java).getCacheSeatListInfo()
        val anchorUid = seatListInfo.get(1)?.uid ?: 0L
        return (getAnchorGuideTodayShowCount() < FollowCenter.guide.anchor_guide.popup_limit)
            && !focusBehaviorTriggered.get()
            && anchorUid > 0L
            && anchorUid != LoginHelper.getCurrentUid()
    }

    private fun getAnchorGuideTodayShowCount(): Int {
        val key = "$KEY_ANCHOR_GUIDE${TimeUtil.getDayString(System.currentTimeMillis())}"
        return CommonKVStore.instance.getDefault().getKv().getInt(key, 0).apply {
            Logger.info(TAG, "getAnchorGuideTodayShowCount: $this")
        }
    }

    private fun getPrivaZoTodayShowCount(): Int {
        val key = "$KEY_ROOM_GUIDE${TimeUtil.getDayString(System.currentTimeMillis())}"
        return CommonKVStore.instance.getDefault().getKv().getInt(key, 0).apply {
            Logger.info(TAG, "getPrivaZoTodayShowCount: $this")
        }
    }

    /**
     * The room guide depends only on today's count and on whether the current room is already
     * followed.
     */
    private fun canShowPrivaZo(): Boolean {
        return getPrivaZoTodayShowCount() < FollowCenter.guide.room_guide.popup_limit &&
                !ServiceLocator.get(RoomInfoApi::class.java).isFocusRoom()
    }

    /**
     * Both jobs are kept in fields so cancelTriggerJobs can stop them when the channel changes.
     */
    private fun startTrigger() {
        if (ChannelApi.Factory.get()
                .getChannelState() == ChannelState.In_Channel && FollowCenter.isEnabled && ServiceLocator.get(
                ZensaTraFeatures::class.java
            ).showGuide()
        ) {
            privaZoJob = viewModelScope.launch {
                val popupTime = FollowCenter.guide.room_guide.popup_time
                Logger.info(TAG, "startTrigger: room guide start timer $popupTime")
                // The delay has a floor of one second. A popup_time of 5 waits 5000 ms, while 0 or
                // a negative value waits 1000 ms.
                delay(max(1000L, popupTime * 1000L))
                if (canShowPrivaZo()) {
                    Logger.info(TAG, "room guide trigger")
                    // The counter is raised before the emit, so each emitted popup counts against
                    // today's limit.
                    incrementPrivaZoCount()
                    privaZoFlow.emit(true)
                }
            }

            anchorGuideJob = viewModelScope.launch {
                val popupTime = FollowCenter.guide.anchor_guide.popup_time
                Logger.info(TAG, "startTrigger: anchor guide start timer $popupTime")
                // One second is taken off here because the focus check below is padded to a full
                // second. With a popup_time of 5, the coroutine waits 4000 ms and then 1000 ms, so
                // 5 s in total. With 1, the 1000 ms floor applies, giving 2 s in total.
                delay(max(1000L, (popupTime - 1) * 1000L))
                Logger.info(TAG, "anchor guide trigger")
                val startTimeMs = System.currentTimeMillis()
                // The call yields null if the focus lookup takes more than 1 s. The check below
                // treats null the same as "not followed".
                val focused = withTimeoutOrNull(1000) {
                    val seatListInfo =
                        DartsApi.getDartsNullable(ZensaTraService::class.java).getCacheSeatListInfo()
                    val anchorUid = seatListInfo.get(1)?.uid ?: 0L
                    val focusStatusCall = ServiceLocator.get(PluginDialogService::class.java)
                        .getFocusStatus(anchorUid)
                    // A missing response or missing data counts as not followed. Any status other
                    // than the not-followed code counts as followed.
                    awaitOrNull<FocusStatusEntity>(focusStatusCall)?.data?.let {
                        it.status != FocusStatusCodes.Status.getNotFocused()
                    } ?: false
                }
                // Pad the focus check up to a full second before deciding
                delay(max(0L, 1000 - (System.currentTimeMillis() - startTimeMs)))
                Logger.info(TAG, "startTrigger: focus=${focused}")
                // Both a timeout (null) and a not-followed result (false) allow the popup.
                // canShowAnchorGuide then rechecks the seat, today's count and
                // focusBehaviorTriggered after the wait.
                if ((focused == false || focused == null) && canShowAnchorGuide()) {
                    incrementAnchorGuideCount()
                    anchorGuideFlow.emit(true)
                }
            }
        }
    }

    /**
     * Resetting the flag lets the next channel's anchor guide run again. Today's counter is left
     * as it is, so an exhausted guide stays blocked for the day.
     */
    private fun cancelTriggerJobs() {
        focusBehaviorTriggered.set(false)
        privaZoJob?.takeIf {
            !it.isCancelled
        }?.cancel("cancel job1")
        anchorGuideJob?.takeIf {
            !it.isCancelled
        }?.cancel("cancel job2")
    }

    /**
     * Entering a channel cancels timers still pending from the previous room. New timers start
     * only from onJoinChannelSuccess.
     */
    fun onStopTriggers(args: ChannelEnterEvent) {
        cancelTriggerJobs()
    }

    /**
     * The flag also stops an anchor guide coroutine that is already waiting, because
     * canShowAnchorGuide reads the flag after the delay.
     */
    fun onFocusBehavior(args: FocusBehaviorEvent) {
        Logger.info(TAG, "onFocusBehavior: ${args.behavior}")
        focusBehaviorTriggered.set(true)
        // Prevent future anchor guide later-stage triggers after user already focused
        markAnchorGuideExhausted()
    }

    fun onChannelExit(args: ChannelLeaveEvent) {
        cancelTriggerJobs()
    }

    fun onJoinChannelSuccess(args: ChannelStateArgs) {
        Logger.debug(TAG, "onJoinChannelSuccess")
        startTrigger()
    }

    override fun onCleared() {
        super.onCleared()
        onEventUnBind()
    }

    /**
     * The binder is created only once and reused on later calls. When RoomFeatureConfig reports
     * needTrigger, the timers start here straight away instead of waiting for a join-success
     * event.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = PermanentWebViewEventBinder()
        }
        eventBinder?.bindEvent(this)
        Logger.info(TAG, "onEventBind: ")
        if (ServiceLocator.get(RoomFeatureConfig::class.java).needTrigger()) {
            startTrigger()
        }
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }
}
