/*
 * Hosts a karaoke room screen that embeds a KtvFragment plus an optional seat fragment, and
 * reports a room-show statistic at most once per sid/ssid pair. Events routed through
 * KtvSeatContainerEventProxy drive seat and song flows. Join and leave are fanned out to every
 * listener in KtvSeatRegistry. Ordering a song or opening the karaoke station first passes a
 * microphone gate, and on one path a separate real-name check, before ordering through the
 * registry or taking the user up to a seat. The coroutine scope used by the permission chain is
 * cancelled in onDestroy and recreated in onCreate when inactive.
 */
package com.yy.dreamer.baseroom.common.ktv

import android.Manifest
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import channelmanage.ChannelLeaveApi
import joinchannel.JoinChannelEvent as ChannelStateArgs
import com.zalnelor.fragment.KtvFragment
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvui.base.Ktv
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.HafWebDialogParams
import com.yy.common.permission.PermissionUtil
import com.yy.core.consts.Env
import com.yy.core.utils.awaitOrNull
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.media.MicParams
import com.yy.mobile.plugin.fennero.core.media.OpenMicResult
import com.yy.mobile.plugin.fennero.core.media.fromActivity
import com.yy.mobile.plugin.fennero.core.media.interceptor.PermissionArrayInterceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.RealNameAuthInterceptor
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.policy.dialog.PolicyDialogs
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.Toast
import dialogs.DialogListeners.DialogCallback
import dialogs.DialogListeners.DialogListener
import fastinput.FastInputConfigService
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locator.ServiceLocator
import model.SeatAndOpenStationEvent
import model.KtvDownSeatEventArgs
import model.OnUpseatAndOrderSongEventArgs
import model.ReservedMarker
import prefs.CommonPref
import profile.ProfileService
import realname.GreetResetEvent
import roomdetail.ChannelEnterArgs
import roominfo.RoomInfoApi
import zensatra.ZensaTraService
import statistics.StatisticsService
import tv.athena.util.ContextHolder
import config.VoiceLiveConfigProvider
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.TimeUnit

class KtvSeatContainerComponent : BaseRoomComponent() {

    /**
     * Last sid/ssid pair sent by reportRoomShow; a call with the same pair returns early. Because
     * both start at 0, an initial call with 0/0 (a null room detail) is never reported.
     */
    private var lastReportRoomSid = 0L
    private var lastReportRoomSsid = 0L

    /**
     * Runs checkPermission coroutines; replaced in onCreate if a previous onDestroy cancelled it,
     * so a re-created component can launch again.
     */
    private var scope: CoroutineScope = MainScope()
    /**
     * Created lazily once and reused, so repeated bind/unbind cycles bind the same proxy to this
     * component.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "KtvSeatContainerComponent"

        @NewFragment
        @JvmStatic
        fun newInstance(): KtvSeatContainerComponent {
            return KtvSeatContainerComponent()
        }
    }

    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Helper setup runs before anything else asks KtvInitHelper for the seat provider in
        // onViewCreated.
        KtvInitHelper.init()
        // The cached room detail may be absent; then no report is made here and
        // onRoomDetailInfoEventArgs reports later.
        val roomInfo = DartsApi.getDartsNullable(RoomInfoApi::class.java)?.cachedRoomDetailInfo
        roomInfo?.let {
            reportRoomShow(it.topSid, it.subSid)
        }
        ServiceLocator.get(FastInputConfigService::class.java).stopPlay()

        // A cancelled MainScope cannot launch new coroutines, so a fresh one is needed after
        // onDestroy.
        if (!scope.isActive) {
            scope = MainScope()
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = KtvSeatContainerEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        val fragment = KtvFragment()
        fragment.setCallback(
            object : KtvSeatContainerComponentListener() {
                override fun onError(e: Throwable?) {
                }

            })
        // Both replacements share one transaction and a single commit, so the song area and the
        // seat area are attached together.
        val fragmentTransaction =
            childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.ktv_fragment, fragment)

        // 岗位区域替换为 KtvInitHelper 提供的座位 Fragment
        val seatFragment = KtvInitHelper.getZensaTraSeat()?.createSeatFragment()
        // If no seat provider or seat fragment exists, the ktv_seat_fragment container keeps
        // whatever the layout holds.
        if (seatFragment != null) {
            fragmentTransaction.replace(R.id.ktv_seat_fragment, seatFragment)
        }

        fragmentTransaction.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.component_ktv_seat_container, container, false)
        return rootView
    }


    /**
     * 依次经过麦克风权限与实名认证拦截器
     */
    suspend fun proceedPermissionChain(request: MicParams): OpenMicResult {
        // Index 0 starts the chain at PermissionArrayInterceptor, then RealNameAuthInterceptor;
        // the returned OpenMicResult is whatever chain.proceed yields for this request.
        val chain = KtvInterceptorChain(
            0,
            mutableListOf(
                PermissionArrayInterceptor(),
                RealNameAuthInterceptor(),
            ),
            request
        )
        return chain.proceed(request)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending checkPermission coroutine so its block does not run after
        // destruction.
        scope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRoomDetailChanged(args: ChannelEnterArgs) {
    }

    override fun onJoinChannelSuccess(args: ChannelStateArgs) {
        Logger.info(TAG, "onJoinChannelSuccess")
        // Every registered seat listener receives the joined channel's top and sub ids.
        KtvSeatRegistry.getListeners().forEach {
            it.onJoinChannel(args.channelInfo.topSid, args.channelInfo.subSid)
        }
    }

    override fun onLeaveCurrentChannel(args: ChannelLeaveEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel")
        KtvSeatRegistry.getListeners().forEach {
            it.onLeaveChannel()
        }
    }

    /**
     * Confirms stepping down before acting; cancel does nothing.
     */
    fun onKtvDownSeatEvent(args: KtvDownSeatEventArgs) {
        // songState 0 shows the "leaving interrupts singing" text, any other value the "leaving
        // clears ordered songs" text.
        val message = if (args.songState == 0) "下座将中断演唱，确认离开吗" else "下座将清空已点歌曲，确认离开吗"
        getDialogManager().showOkCancelDialog(message, "确认", "取消", false, object : DialogCallback() {
            override fun onOk() {
                // Singing is stopped before the seat is released.
                Ktv.stopSing()
                DartsApi.getDartsNullable(ZensaTraService::class.java)
                    ?.selfDownSeat(lifecycleScope, true, false)
            }
        })
    }

    fun onRoomDetailInfoEventArgs(args: ChannelEnterArgs) {
        Logger.info(TAG, "onRoomDetailInfoEventArgs args=${args.roomDetailInfo}")
        // A null roomDetailInfo maps to 0/0, which the dedupe in reportRoomShow skips on first
        // use.
        reportRoomShow(args.roomDetailInfo?.topSid ?: 0L, args.roomDetailInfo?.subSid ?: 0L)
    }

    fun onUpseatAndOrderSongEventArgs(args: OnUpseatAndOrderSongEventArgs) {
        val isNoRemind = CommonPref.instance().getBoolean(
            PermissionUtil.getNoRemindKey(),
            false
        )
        Logger.info(TAG, "onUpseatAndOrderSongEventArgs isNoRemind=$isNoRemind")
        // On Android older than API 31, or when the user chose not to be reminded, a policy
        // microphone dialog runs and then the separate real-name check; otherwise the interceptor
        // chain covers both permission and real-name.
        if (isBelowApi31() || isNoRemind) {
            checkMicrophonePermission(args.songId) {
                checkRealNameThen {
                    orderSongOrUpSeat(args.songId)
                }
            }
        } else {
            checkPermission {
                orderSongOrUpSeat(args.songId)
            }
        }
    }

    /**
     * 已在座位上则直接点歌，否则提示上座
     */
    private fun orderSongOrUpSeat(songId: Int) {
        // 检测是否在座位上
        val isInSeat = ServiceLocator.get(ZensaTraService::class.java).isInSeat(
            LoginHelper.getUid()
        )
        if (isInSeat) {
            val listeners = KtvSeatRegistry.getListeners()
            listeners.forEach {
                it.onOrderSong(songId)
            }
        } else {
            getDialogManager().showOkCancelDialog(
                "上座后才可进行点歌，是否上座？",
                "上座",
                "取消",
                false,
                object : DialogCallback() {
                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onOk() {
                        // If ZensaTraService is unavailable here, confirming does nothing; an
                        // up-seat failure is also silent.
                        DartsApi.getDartsNullable(ZensaTraService::class.java)?.let { service ->
                            service.takeUserUpToSeat(
                                lifecycleScope,
                                LoginHelper.getUid(),
                                0,
                                object : UpSeatListener {
                                    override fun onSuccess() {
                                        // 上座成功后点歌
                                        val listeners = KtvSeatRegistry.getListeners()
                                        listeners.forEach {
                                            it.onOrderSong(songId)
                                        }
                                    }

                                    override fun onFailure() {

                                    }
                                })
                        }

                    }
                })
        }
    }

    /**
     * Runs block only from the dialog's grant callback. A songId of 0 returns silently, and a
     * logged-out user is sent to login instead; with no attached activity nothing happens.
     */
    private fun checkMicrophonePermission(songId: Int, block: Runnable) {
        if (songId == 0) {
            // songId 为 0 时直接返回
            return
        }
        if (!LoginHelper.isLogin()) {
            requestLogin()
            return
        }
        activity?.let { context ->
            PolicyDialogs.showMicPermissionDialog(
                context,
                {
                    Logger.info(TAG, "checkMicroPhonePermission block run")
                    block.run()
                },
                {
                    // 拒绝授权
                    Logger.info(TAG, "checkMicroPhonePermission forbid")
                },
                {
                    // 去设置
                    Logger.info(TAG, "checkMicroPhonePermission go settings")
                },
                ContextHolder.getAppContext().getString(R.string.peiwan_mic_permission),
                ContextHolder.getAppContext().getString(R.string.peiwan_forbid_and_no_remind),
                null,
            )
        }
    }

    private fun checkRealNameThen(block: Runnable) {
        // When the open-mic real-name check is disabled in config, block runs immediately.
        if (DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java).zwAuditConfig.isOpenMicRealNameCheckEnable) {
            lifecycleScope.launch {
                // The profile lookup is given 3000 ms; a null result is treated as a failed lookup
                // and only a retry toast is shown.
                val isRealNameAuth = DartsApi.getDartsNullable(ProfileService::class.java).isRealNameAuth()
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(3000, TimeUnit.MILLISECONDS)
                    .awaitOrNull()
                when {
                    isRealNameAuth == null -> {
                        Logger.info(
                            TAG,
                            "#音频态#实名审核已开，且实名认证信息获取失败"
                        )
                        Toast.showText("实名认证信息获取失败，请稍候重试")
                    }

                    // A verified user runs block on the main dispatcher.
                    isRealNameAuth -> withContext(Dispatchers.Main) {
                        block.run()
                    }

                    else -> {
                        Logger.info(
                            TAG,
                            "#音频态#实名审核已开且未实名，等待实名完成重新开麦"
                        )
                        // An unverified user gets the real-name dialog and a policy toast; block
                        // does not run, so the action must be retried after verification.
                        withContext(Dispatchers.Main) {
                            showRealNameDialog(this@KtvSeatContainerComponent.activity)
                        }
                        Toast.showText("应政策需要，开麦前需要完成实名认证")
                    }
                }
            }
        } else {
            block.run()
        }
    }

    @BusEvent(scheduler = 2)
    fun onOnUpSeatAndOpenKaraokeStationEvent(args: SeatAndOpenStationEvent) {
        Logger.info(TAG, "onOnUpSeatAndOpenKaraokeStationEvent")


        val zensaTraService = ServiceLocator.get(ZensaTraService::class.java)
        val isInSeat = zensaTraService.isInSeat(LoginHelper.getUid())
        if (isInSeat) {
            handleOpenKaraokeStation(ReservedMarker())
        } else {
            val hasEmptySeat = zensaTraService.hasEmptySeat()
            if (hasEmptySeat) {
                DartsApi.getDartsNullable(ZensaTraService::class.java)?.let { service ->
                    service.takeUserUpToSeat(
                        lifecycleScope,
                        LoginHelper.getUid(),
                        0,
                        object : UpSeatListener {
                        override fun onSuccess() {
                            handleOpenKaraokeStation(ReservedMarker())
                        }

                        override fun onFailure() {

                        }
                    })
                }
            } else {
                Toast.showText("暂无空缺座位，暂无法上座点歌")
            }
        }
    }

    private fun isBelowApi31(): Boolean {
        // VERSION_CODES.S is 31, so this is true for API 30 and lower.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S
    }

    /**
     * Opens the karaoke station web page in a dialog; logged-out users are routed to login
     * instead.
     */
    private fun openKaraokeStation(act: Activity?) {
        val isLogin = LoginHelper.isLogin()
        if (!isLogin) {
            ServiceLocator.get(DreamerNavigationUtilApi::class.java).toLogin(act,
                false,
                false)
            return
        }
        val isManagerEntry = ServiceLocator.get(ChannelLeaveApi::class.java).isManager(LoginHelper.getUid())
        // 1为管理员，0为普通用户
        val isManager = if (isManagerEntry == true) 1 else 0
        // The product URI setting selects the production activity host; any other setting selects
        // the test host.
        val tp = if (Env.instance().getUriSetting() == Env.UriSetting.Product) ApiConfig.getInstance().hdActivityProduct() else ApiConfig.getInstance()
            .hdActivityTest()
        val url = "https://$tp/karaoke_station/mobile/html/index.html?isManager=$isManager"
        // The page is shown at 0.75 of the screen with a 0.5 dim; the extra bundle turns off the
        // loading indicator.
        val params = HafWebDialogParams().apply {
            actUrl = url
            ratio = 0.75f
            dimAmount = 0.5f
            alpha = 0f
        }
        val extra = Bundle().apply {
            putBoolean("needLoading", false)
        }

        WebDialogHelper.showWebDialog(act, url, params, extra)
    }

    /**
     * Runs the interceptor chain in scope. On success block runs; on failure it still runs if
     * RECORD_AUDIO is already granted, otherwise it only logs. With no attached activity a failed
     * result does nothing.
     */
    private fun checkPermission(block: Runnable) {
        scope.launch {
            val request = MicParams.fromActivity(activity)
            val response = proceedPermissionChain(request)
            Logger.info(TAG, "checkPermission response=$response")
            if (response.isSuccess()) {
                block.run()
            } else {
                activity?.let {
                    if (hasRecordAudioPermission(it)) {
                        block.run()
                    } else {
                        Logger.info(TAG, "ktv room 需要全部授权才可以进行下一步骤")
                        checkKtvRoomToast(it)
                    }
                }
            }
        }
    }

    /**
     * Passes songId 1 to checkMicrophonePermission so its zero guard does not stop the station
     * flow; the path choice matches onUpseatAndOrderSongEventArgs.
     */
    fun handleOpenKaraokeStation(args: ReservedMarker) {
        val isNoRemind = CommonPref.instance().getBoolean(
            PermissionUtil.getNoRemindKey(),
            false
        )
        Logger.info(TAG, "onKtvOpenKaraokeStationEvent isNoRemind=$isNoRemind")
        if (isBelowApi31() || isNoRemind) {
            checkMicrophonePermission(1) {
                checkRealNameThen {
                    openKaraokeStation(this@KtvSeatContainerComponent.activity)
                }
            }
        } else {
            checkPermission {
                Logger.info(TAG, "onKtvOpenKaraokeStationEvent ")
                openKaraokeStation(this@KtvSeatContainerComponent.activity)
            }
        }
    }

    /**
     * Only logs whether RECORD_AUDIO is held; no toast is shown.
     */
    private fun checkKtvRoomToast(activity: Activity) {

        Logger.info(
            TAG,
            "checkKtvRoomToast hasRecord=${PermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO)}"
        )
    }

    private fun hasRecordAudioPermission(activity: Activity): Boolean {
        return PermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Example: calls with (10, 20) then (10, 20) send one event; a following (10, 21) sends a
     * second. room_id comes from the cached room detail, or 0 when absent, and is added to the
     * base stat params before sending.
     */
    private fun reportRoomShow(sid: Long, ssid: Long) {
        Logger.info(TAG, "reportShow lastReportRoomSid=$lastReportRoomSid, lastReportRoomSsid=$lastReportRoomSsid" +
                "sid=$sid, ssid=$ssid")
        if (lastReportRoomSid == sid && lastReportRoomSsid == ssid) {
            return
        }
        lastReportRoomSid = sid
        lastReportRoomSsid = ssid
        // 获取统计参数Map，并添加数据
        val eventData = ChannelStatsUtil.getBaseStatParams()
        val room_id = DartsApi.getDartsNullable(RoomInfoApi::class.java)?.cachedRoomDetailInfo?.roomId ?: 0L
        eventData["room_id"] = room_id.toString()
        Logger.info(TAG, "60134896, n2212, room_id = ${eventData["room_id"]}")
        val statisticService = DartsApi.getDartsNullable(StatisticsService::class.java)
        statisticService?.sendEventStatistic("60134896", "n2212", eventData)
    }

    /**
     * Without a context only a failure toast is shown; otherwise an OK/cancel dialog offers to
     * start real-name verification.
     */
    private fun showRealNameDialog(context: Context?) {
        if (context == null) {
            Toast.showRes(R.string.string_real_name_failed)
            return
        }
        DialogManager(context).showOkCancelDialog(
            context.getString(R.string.string_real_name_failed),
            context.getString(R.string.chat_setting_for_go_real_name),
            context.getString(R.string.cancel),
            RealNameAuthDialogListener(context)
        )
    }

    /**
     * OK hands the stored context to toRealNameAuth; cancel does nothing.
     */
    class RealNameAuthDialogListener(
        private val context: Context
    ) : DialogListener {
        override fun onCancel() {}

        override fun onOk() {
            val dartsNullable = DartsApi.getDartsNullable(GreetResetEvent::class.java)
            dartsNullable.toRealNameAuth(context)
        }
    }

}
