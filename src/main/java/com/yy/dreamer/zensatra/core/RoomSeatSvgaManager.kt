/*
 * Holds at most one room-seat SVGA config and answers, per user, which effect URL to show, while
 * also collecting double-avatar entries into a bounded queue. Configs arrive from an HTTP request
 * on channel entry or from a JSON broadcast, and both paths go through handleConfig, which
 * discards, ignores or stores them and arms a one-shot timer that clears the stored config on
 * expiry. Reads through getSvgaForUser are gated by the SeltaLixApi and PkService states. A
 * coroutine drains the double-avatar channel into the deque and posts a change event for each
 * entry. Lifecycle calls run init or registerBroadcast, then initRoomSeatSvga per channel, clear
 * on leaving, and release at the end.
 */
package com.yy.dreamer.zensatra.core

import pk.SeltaLixApi
import pk.PkService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpManager
import com.yy.core.yyp.smart.SmartCallback
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.core.entity.DoubleAvatarData
import com.yy.dreamer.zensatra.core.entity.RoomSeatSvga
import com.yy.dreamer.zensatra.core.entity.RoomSeatSvgaConfig
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingDeque
import zensatra.api.ZensaTraService
import java.util.concurrent.TimeUnit

object RoomSeatSvgaManager {
    private val TAG = "RoomSeatSvgaCore"
    /**
     * Key returned when subscribing the seat broadcast; it is needed to unsubscribe, and null
     * means nothing is registered.
     */
    private var broadcastKey: String? = null
    /**
     * One-shot expiry timer for currentConfig; it is disposed before any replacement so an old
     * tick cannot clear a newer config.
     */
    private var countDownTimer: Disposable? = null
    /**
     * Null means no seat effect is active.
     */
    private var currentConfig: RoomSeatSvga? = null
    private val pendingAvatars = LinkedBlockingDeque<DoubleAvatarData>() // 双人头像数据队列
    /**
     * Coroutine consuming the double-avatar channel; cancelled in unregisterBroadcast.
     */
    private var avatarJob: Job? = null

    /** The double-avatar queue the seat component drains (oldest first). */
    val queue: LinkedBlockingDeque<DoubleAvatarData> get() = pendingAvatars
    private val MAX_AVATARS = 200

    /**
     * Keeps the queue below MAX_AVATARS: while it holds 200 or more, the oldest entry is removed,
     * then the new one is appended, so size tops out at 200.
     */
    private fun addAvatar(data: DoubleAvatarData) {
        // Check大小
        while (pendingAvatars.size >= MAX_AVATARS) {
            pendingAvatars.removeFirst()
        }
        pendingAvatars.add(data)
        EventBus.getDefault().post(AvatarEvents.AvatarListChanged(pendingAvatars))
    }

    private fun canShowInSeltaLix(): Boolean {
        // Without SeltaLixApi there is no restriction; a component state of 1 hides seats for every
        // config type.
        val seltaLixApi = DartsApi.getDartsNullable(SeltaLixApi::class.java) ?: return true
        if (!seltaLixApi.seltaLixComponentShowState) {
            return true
        }
        if (seltaLixApi.seltaLixComponentState == 1) {
            return false
        }
        // A pk config shows only when the across-hall round id equals roundId parsed as Long; a
        // non-numeric roundId parses to null and so hides it.
        if (currentConfig?.type == "pk") {
            return if (currentConfig?.roundId?.let { seltaLixApi.acrossHallRoundId() == it.toLongOrNull() } == true) true else {
                Logger.info(TAG, "canShowInSeltaLix coreId:${seltaLixApi.acrossHallRoundId()} config:${currentConfig?.roundId}")
                false
            }
        }
        return true
    }

    /**
     * Hidden while PK plays; shown when PK is neither stopped nor punishing, or the round ids
     * match; otherwise hidden only for "midatia" configs, e.g. stopped PK, type "midatia", other
     * roundId gives false.
     */
    private fun canShowInMidaTia(): Boolean {
        val pkService = DartsApi.getDartsNullable(PkService::class.java) ?: return true
        if (pkService.isPkPlaying) {
            return false
        }
        if (!pkService.isPKStopped && !pkService.isPKPunishing || pkService.midaTiaRoundId == currentConfig?.roundId) {
            return true
        }
        if (currentConfig?.type != "midatia") {
            return true
        }
        Logger.info(TAG, "canShowInMidaTia coreId:${pkService.midaTiaRoundId} config:${currentConfig?.roundId}")
        return false
    }

    private fun handleConfig(svga: RoomSeatSvga?) {
        // A null svga or null leftTime counts as 0, so it takes the reset branch below.
        val leftTime = svga?.leftTime ?: 0L
        Logger.info(TAG, "remainTime:$leftTime, handleConfig: $currentConfig")
        if (leftTime <= 0 || svga?.op == 2) { // 已经过期or操作为关闭，reset当前配置
            countDownTimer?.dispose()
            if (currentConfig != null) {
                // The empty event is posted only if a config was actually showing.
                EventBus.getDefault().post(EmptyZensaTraHolder())
            }
            currentConfig = null
            return
        }
        // Same game keeps the stored config and its running timer untouched.
        if (currentConfig?.isSameGame(svga) == true) {
            Logger.debug(TAG, "same roundId:${svga?.roundId} config :$currentConfig, now: $svga")
            return
        }
        // With leftTime 1, nothing is shown if no config exists, but a different showing config is
        // still replaced.
        if (leftTime <= 1 && currentConfig == null) { // 剩余时间过短且当前无配置时不显示
            Logger.debug(TAG, "type:${svga?.type} roundId:${svga?.roundId} 1s play drop it")
            return
        }
        // Store first, notify, then swap the timer, so the old timer can no longer fire for the
        // new config.
        currentConfig = svga
        EventBus.getDefault().post(EmptyZensaTraMarker())
        countDownTimer?.dispose()
        // leftTime is in seconds (as the "1s" check above reads it); the single tick fires on io
        // and is handled on the main thread, where the seat is emptied and state reset.
        countDownTimer = Observable.timer(leftTime, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> { onCountDownFinished(it) })
    }

    private fun onCountDownFinished(l: Long?) {
        Logger.info(TAG, "countDown and reset")
        EventBus.getDefault().post(EmptyZensaTraHolder())
        reset()
    }

    /**
     * True when PK is playing, stopped or punishing; false if the service is absent.
     */
    private fun isMidaTiaPanelShowing(): Boolean {
        val pkService = DartsApi.getDartsNullable(PkService::class.java) ?: return false
        if (!pkService.isPkPlaying && !pkService.isPKStopped && !pkService.isPKPunishing) {
            return false
        }
        Logger.debug(TAG, "isMidaTiaPanelShowing")
        return true
    }

    private fun queryConfig(subSid: Long, topSid: Long, rsp: RoomSeatSvgaConfig) {
        Logger.info(TAG, "query($subSid, $topSid)")
        // The channel ids are only logged; the response body alone drives the config.
        handleConfig(rsp.data)
    }

    /**
     * 双人头像数据列表
     */
    fun getPendingAvatars(): LinkedBlockingDeque<DoubleAvatarData> {
        return pendingAvatars
    }

    /**
     * 获取用户的svga，不可显示时返回null
     */
    fun getSvgaForUser(userId: Long): String? {
        if (!canShowInSeltaLix()) {
            return null
        }
        if (!canShowInMidaTia()) {
            return null
        }
        return currentConfig?.getUserSvga(userId)
    }

    /**
     * 请求座位svga配置
     */
    fun requestSvgaConfig(sub: Long, top: Long) {
        // The service call takes top before sub; on failure only a log is written, so the config
        // stays as reset left it.
        HttpManager.getInstance().create(ZensaTraService::class.java)
                .getRoomSeatSvga(top, sub)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { queryConfig(sub, top, it) },
                        Consumer<Throwable> { Logger.info(TAG, "requestSvgaConfig failed: ${it.message}") })
    }

    /**
     * Callback for the seat broadcast; every payload is forwarded to handleConfig on the shared
     * object.
     */
    class RoomSeatSvgaListener internal constructor() : SmartCallback<Any?>() {
        /**
         * 接收座位svga广播
         */
        override
        fun onNext(data: Any?) {
            handleBroadcast(data as String?)
        }

        fun handleBroadcast(data: String?) {
            Logger.info(TAG, "Broadcast $data")
            data ?: return
            try {
                // Malformed JSON lands in the catch and is dropped, leaving the current config as
                // it was.
                val svga = JsonParser.fromJson(data, RoomSeatSvga::class.java)
                svga ?: return
                handleConfig(svga)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 注册broadcast
     */
    fun registerBroadcast() {
        // Unregistering first keeps repeated calls from stacking broadcast subscriptions or
        // coroutines.
        unregisterBroadcast()
        broadcastKey = SmartFlyper.ServiceFactory.getInstance().create(IZensaTraService::class.java)?.roomSeatSvgaBroadcast(RoomSeatSvgaListener())
        // 双人头像广播
        avatarJob = GlobalScope.launch {
            val channel = SmartFlyper.ServiceFactory.getInstance().create(IZensaTraService::class.java)?.doubleAvatarBroadcast()
            channel?.consumeEach { rsp ->
                Logger.info(TAG, "doubleAvatarBroadcast ${rsp.data?.size}")
                Logger.debug(TAG, "doubleAvatarBroadcast ${rsp.data}")
                // Avatars that arrive while the panel shows are discarded, not deferred.
                if (!isMidaTiaPanelShowing()) { // 团战时不显示双人头像
                    rsp.data?.forEach { addAvatar(it) }
                }
            }
        }
    }

    /**
     * Unlike the timer path, no empty event is posted here; disposing the timer stops a later
     * onCountDownFinished.
     */
    fun reset() {
        currentConfig = null
        countDownTimer?.dispose()
        countDownTimer = null
    }

    /**
     * unregister broadcast
     */
    fun unregisterBroadcast() {
        Logger.info(TAG, "unregisterBroadcast  $broadcastKey")
        // A null or empty key skips removal.
        if (broadcastKey?.isNotEmpty() == true) {
            SmartFlyper.ServiceFactory.getInstance().removeBroadCast(broadcastKey)
            broadcastKey = null
        }
        avatarJob?.cancel()
        avatarJob = null
    }

    /**
     * Subscribes the seat-effect and double-avatar broadcasts (once per seat service).
     */
    fun init() {
        registerBroadcast()
    }

    /**
     * On entering channel [topSid]/[subSid]: drops the old config and asks for the room's one.
     */
    fun initRoomSeatSvga(topSid: Long, subSid: Long) {
        // Resetting first keeps the previous room's config from showing while the request is
        // pending.
        reset()
        requestSvgaConfig(subSid, topSid)
    }

    /**
     * On leaving the channel: drops the config and the queued avatars.
     */
    fun clear() {
        reset()
        pendingAvatars.clear()
    }

    /**
     * When the seat service goes: clears and unsubscribes.
     */
    fun release() {
        // Clearing state precedes unsubscribing so no stale config or avatars remain.
        clear()
        unregisterBroadcast()
    }

    /**
     * The seat effect (SVGA url) to show for [uid], or null.
     */
    fun effectFor(uid: Long): String? = getSvgaForUser(uid)
}
