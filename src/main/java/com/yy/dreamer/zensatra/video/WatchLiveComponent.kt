/*
 * Hosts a multi-video player inside the given FrameLayout and keeps its layout and seat streams
 * matched to the room's tag-group type. onCreate picks a player type for the data receiver from
 * the bundle and the dispatcher. It then builds a WatchLiveManager around a 1x1 invisible
 * CornerAudienceMultiVideoView, applies the verifier's layout, starts the receiver and resumes.
 * The receiver returns seat positions through onConvertCallback, which hands them to the manager.
 * Channel events tear down and rebuild the manager, game-info updates switch the player type, and
 * play-status, PK and background changes re-run verification.
 */
package com.yy.dreamer.zensatra.video

import _3f_c0.GameInfoUpdateEvent

import _3f_dH.ChannelTuoRenChangedEvent

import _3f_dp.MidaTiaPkRoomStatusEvent

import _40_9.DreamerChangeSubChannelBeforeEvent
import _40_9.DreamerJoinChannelSuccessEvent

import _40_aB.LeaveChannelEvent

import _61_X.DataReceiverImpl

import _61_a1.MultiVideoParamsStoreFacade

import _3f_cW.VideoPlayStatusHelper

import _61_X.ConverterCallback
import _61_X.DataReceiver

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import ca.PlayInfo

import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.duowan.mobile.basemedia.watchlive.template.minotix.BackgroundListener
import com.duowan.mobile.basemedia.watchlive.template.watch.CornerAudienceMultiVideoView
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.ZWRoomTagGroupConfig
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import com.yy.mobile.util.log.MLog

import g3.VoiceLiveConfigApi

/**
 * 视频态，直播间组件
 */
class WatchLiveComponent(
        private val mBundle: Bundle?,
        private val mContext: Context,
        private val mViewRoot: FrameLayout
) : ConverterCallback, BackgroundListener, VideoPlayStatusListener,
        WatchLiveManager.LayoutUpdateListener,
        EventCompat, StepListener {

    companion object {
        private const val TAG = "WatchLiveComponent"
    }

    /**
     * Gives the layout for a tag-group type and re-checks the manager against curTagGroupType
     * after layout, PK or background changes.
     */
    private val mMultiVideoPlayerVerifier = MultiVideoPlayerVerifier()

    // 存储对应channerlType的变化
    private var mMultiVideoParamsStoreFacade: MultiVideoParamsStoreFacade? = null

    /**
     * Created on the first onEventBind and reused by later binds.
     */
    private var mEventBinder: EventBinder? = null

    // 数据接收器
    private val mIDataReceiver: DataReceiver = DataReceiverImpl()
    /**
     * Null means no manager. destroyWatchLiveManagerIfNeed sets it to null,
     * reCreateWatchLiveManagerIfNeed rebuilds only while it is null, and initWatchLiveManager
     * returns early while it is set.
     */
    private var mWatchLiveManager: WatchLiveManager? = null

    /**
     * NONE means the dispatcher gave no usable type. onGameTypeChange compares this value with the
     * receiver's playerType to decide whether to switch.
     */
    private var curTagGroupType: ZWRoomTagGroupType = ZWRoomTagGroupType.NONE

    /**
     * Acts only while a manager exists, so a second call does nothing. The receiver is released
     * but not destroyed, so a later createReceiver can start it again.
     */
    private fun destroyWatchLiveManagerIfNeed() {
        if (mWatchLiveManager != null) {
            MLog.info(TAG, "destroyWatchLiveManagerIfNeed called")
            mWatchLiveManager?.release()
            mIDataReceiver.onRelease()
            mViewRoot.removeAllViews()
            mWatchLiveManager = null
        }
    }

    private fun initIDataReceiver() {
        // A missing bundle or key gives class type 0 and an empty layout config.
        val roomClassType = mBundle?.getInt("extra_room_class_type", 0) ?: 0
        val layoutConfig = mBundle?.getString("extra_room_layout_config", "") ?: ""
        // For the PC_SKILL id the type is resolved from the layout config, with the ROOM_ZHUIYA
        // ordinal as the tag-group id. Any other id is mapped directly.
        val bundleTagGroupType = if (roomClassType == ZWRoomTagGroupType.PC_SKILL.tagGroupId) {
            ZWRoomTagGroupConfig.resolve(RoomType.ROOM_ZHUIYA.ordinal, layoutConfig)
        } else {
            ZWRoomTagGroupType.fromTagGroupId(roomClassType)
        }

        curTagGroupType = ZWRoomTagGroupConfig.resolveCurrent(GameCenterDispatcher.instance.tagGroupId, GameCenterDispatcher.instance.layoutConfig)
        MLog.info(TAG, "curTagGroupType: $curTagGroupType, bundleTagGroupType: $bundleTagGroupType, mBundle: $mBundle")

        // The dispatcher's type wins unless it is NONE. Example: the dispatcher resolves NONE and
        // the bundle id maps to type X, so the receiver gets X while curTagGroupType stays NONE.
        if (curTagGroupType == ZWRoomTagGroupType.NONE) {
            mIDataReceiver.playerType = bundleTagGroupType
        } else {
            mIDataReceiver.playerType = curTagGroupType
        }
        // The receiver reports converted seat positions back through onConvertCallback.
        mIDataReceiver.setConverterCallback(this)
    }

    private fun initWatchLiveManager() {
        if (mWatchLiveManager != null) return

        // Clearing first leaves the new video view as the root's only child.
        mViewRoot.removeAllViews()
        val multiVideoView = CornerAudienceMultiVideoView(mContext)
        // Starts at 1x1 pixels and invisible. This class never resizes it, so all later sizing and
        // showing go through WatchLiveManager.
        multiVideoView.layoutParams = FrameLayout.LayoutParams(1, 1)
        mViewRoot.addView(multiVideoView)
        multiVideoView.visibility = View.INVISIBLE
        // Passing this as the listener routes layout updates to onLayoutUpdate.
        mWatchLiveManager = WatchLiveManager(multiVideoView, this)
    }

    // 直播间布局配置
    private fun initWatchLiveManagerConfig(layoutType: ZWRoomTagGroupType) {
        MLog.info(TAG, "initWatchLiveManagerConfig")
        // With no layout for the type, the method returns without touching the manager.
        val playerLayout = mMultiVideoPlayerVerifier.getLayout(layoutType) ?: return
        val background = playerLayout.background
        val mainSeat = playerLayout.main
        val audienceSeat = playerLayout.seats
        mWatchLiveManager?.updateLayout(background, mainSeat, audienceSeat)
    }

    private fun onGameTypeChange() {
        MLog.info(TAG, "onGameTypeChange curTagGroupType: $curTagGroupType, dataReceiverType: ${mIDataReceiver.playerType}")
        // Repeated events for the same type change nothing, so streams are not restarted
        // needlessly.
        if (curTagGroupType == mIDataReceiver.playerType) return

        // 停掉旧的receiver
        mIDataReceiver.onRelease()
        mIDataReceiver.playerType = curTagGroupType

        // If the manager is not ready yet, only the layout for the new type is applied. If it is
        // ready, playback is stopped, started and re-verified for that type.
        mWatchLiveManager?.let {
            // 如果初始化配置未完成，先进行相关配置
            if (!it.isReady()) {
                initWatchLiveManagerConfig(curTagGroupType)
            } else {
                // 如果已初始化成功了，继续进行重置多人播放配置工作
                mWatchLiveManager?.stop()
                mWatchLiveManager?.start()
                // The !! relies on the enclosing let having seen a non-null manager.
                mMultiVideoPlayerVerifier.verify(mWatchLiveManager!!, curTagGroupType)
            }
        }

        // 数据接收端数据刷新
        mIDataReceiver.createReceiver(null)
    }

    private fun onNotifyUpdateSeatInfo(positionInfos: Array<SeatPositionInfo>) {
        MLog.info(TAG, "onNotifyUpdateSeatInfo")
        MLog.info(TAG, "#视频态#交友更新视频订阅流")
        mWatchLiveManager?.updateSeats(positionInfos)
    }

    // 恢复相关组件释放的数据
    private fun reCreateWatchLiveManagerIfNeed() {
        // Rebuilds only after a destroy. It re-reads the bundle and dispatcher type, then
        // recreates the view, layout and receiver. It neither resumes nor rebinds events.
        if (mWatchLiveManager == null) {
            MLog.info(TAG, "reCreateWatchLiveManagerIfNeed called")
            initIDataReceiver()
            initWatchLiveManager()
            initWatchLiveManagerConfig(mIDataReceiver.playerType)
            mIDataReceiver.createReceiver(null)
        }
    }

    // 存储对应数据
    private fun storeMultiVideoParams(multiVideoViewParam: MultiVideoViewParam?) {
        MLog.info(TAG, "storeMultiVideoParams")
        // The facade is made on the first save. Params are stored under the receiver's current
        // player type.
        if (mMultiVideoParamsStoreFacade == null) {
            mMultiVideoParamsStoreFacade = MultiVideoParamsStoreFacade()
        }
        mMultiVideoParamsStoreFacade?.save(mIDataReceiver.playerType, multiVideoViewParam)
    }

    /**
     * Expects initIDataReceiver to have run so playerType is set, as onCreate ensures.
     */
    fun initView() {
        MLog.info(TAG, "initView")
        // 初始化多人播放组件
        initWatchLiveManager()

        // 初始化多人播放组件配置
        initWatchLiveManagerConfig(mIDataReceiver.playerType)

        mIDataReceiver.createReceiver(mBundle)

        // Runs the same background-video gate as a normal resume.
        onResume()
    }

    /**
     * Config-change steps and finish steps both store the params the same way.
     */
    override fun onChangeConfigStep(multiVideoViewParam: MultiVideoViewParam?) {
        MLog.info(TAG, "onChangeConfigStep")
        storeMultiVideoParams(multiVideoViewParam)
    }

    @BusEvent
    fun onChannelTuoRenChanged(busEventArgs: ChannelTuoRenChangedEvent?) {
        MLog.info(TAG, "onChannelTuoRenChanged" + this);
        // Destroying first forces a fresh manager even when one already exists.
        destroyWatchLiveManagerIfNeed()
        reCreateWatchLiveManagerIfNeed()
    }

    override fun onConvertCallback(positionInfos: Array<SeatPositionInfo>) {
        MLog.info(TAG, "onConvertCallback")
        onNotifyUpdateSeatInfo(positionInfos)
    }

    fun onCreate() {
        MLog.info(TAG, "onCreate")
        MLog.info(TAG, "#视频态#交友原画组件加载")
        // Clears the root before initialisation so no earlier views remain.
        mViewRoot.removeAllViews()
        initIDataReceiver()
        initView()
        // Binding happens last, so no bus event is handled before the manager exists.
        onEventBind()
    }

    fun onDestroy() {
        MLog.info(TAG, "onDestroyView called")
        MLog.info(TAG, "#视频态#交友原画组件销毁")
        // Unlike destroyWatchLiveManagerIfNeed, this keeps mWatchLiveManager and the attached
        // views. The receiver is both released and destroyed.
        mWatchLiveManager?.release()
        mIDataReceiver.onRelease()
        mIDataReceiver.onDestroy()
        onEventUnBind()
    }

    @BusEvent
    fun onDreamerChangeSubChannelBeforeEvent(busEventArgs: DreamerChangeSubChannelBeforeEvent?) {
        MLog.info(TAG, "DreamerChangeSubChannelBeforeEvent" + this)
        destroyWatchLiveManagerIfNeed()
        reCreateWatchLiveManagerIfNeed()
    }

    @BusEvent
    fun onDreamerJoinChannelSuccessEvent(event: DreamerJoinChannelSuccessEvent?) {
        MLog.info(TAG, "onDreamerJoinChannelSuccessEvent" + this);
        // Only rebuilds, so if a manager still exists the join changes nothing.
        reCreateWatchLiveManagerIfNeed()
    }

    override fun onEventBind() {
        if (mEventBinder == null) {
            mEventBinder = WatchLiveEventBinder()
        }
        // Binds bus events, play-status callbacks, channel events and, when the API is available,
        // background updates. onEventUnBind reverses all four.
        mEventBinder?.bindEvent(this)
        VideoPlayStatusHelper.register(this)
        ChannelEventRegistry.bind(this)
        DartsApi.getDartsNullable(ILiveBackgroundApi::class.java)?.addBackgroundListener(this)
    }

    override fun onEventUnBind() {
        mEventBinder?.unBindEvent()
        VideoPlayStatusHelper.unregister(this)
        ChannelEventRegistry.unbind(this)
        DartsApi.getDartsNullable(ILiveBackgroundApi::class.java)?.removeBackgroundListener(this)
    }

    override fun onFinishStep(multiVideoViewParam: MultiVideoViewParam?) {
        MLog.info(TAG, "onFinishStep")
        storeMultiVideoParams(multiVideoViewParam)
    }

    @BusEvent(sync = true)
    fun onGameInfoUpdateEvent(event: GameInfoUpdateEvent) {
        MLog.info(TAG, "onGameInfoUpdateEvent: $event")
        //更新布局类型
        curTagGroupType = ZWRoomTagGroupConfig.resolve(event.tagGroupId ?: 0, event.layoutConfig)
        onGameTypeChange()
    }

    override fun onLayoutUpdate() {
        MLog.info(TAG, "onLayoutUpdate")
        // Every layout update ends with a verification against the current type.
        mWatchLiveManager?.let {
            mMultiVideoPlayerVerifier.verify(mWatchLiveManager!!, curTagGroupType)
        }
    }

    @BusEvent
    fun onLeaveChannelEvent(event: LeaveChannelEvent?) {
        MLog.info(TAG, "onleaveChannelEvent" + this);
        // Only tears down. A rebuild waits for a join success, sub-channel change or tuo-ren
        // change event.
        destroyWatchLiveManagerIfNeed()
    }

    fun onPause() {
        MLog.info(TAG, "onPause called")
        // For PC_SKILL_UGC_GAME_LIVE the voice-live config decides: the manager pauses only when
        // disableVideoWhenBackground is 1 or 2. A null config, missing API or any other value
        // keeps video playing. Every other type always pauses.
        val voiceLiveConfig = if (curTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE) DartsApi.getDartsNullable(VoiceLiveConfigApi::class.java)?.getVoiceLiveConfig() else null
        val disableVideoWhenBackground = voiceLiveConfig?.disableVideoWhenBackground
        if (curTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE) {
            MLog.info(TAG, "disableVideoWhenBackground: $disableVideoWhenBackground")
            if (disableVideoWhenBackground != 1 && disableVideoWhenBackground != 2) {
                return
            }
        }
        mWatchLiveManager?.pause()
    }

    override fun onPlayStatusChanged(playInfo: PlayInfo?, videoPlayStatus: VideoPlayStatus?) {
        MLog.info(TAG, "onPlayStatusChanged videoPlayStatus: $videoPlayStatus")
        // When video is visible the manager shows it. Otherwise playback is started.
        if (VideoPlayStatusHelper.isVideoVisible()) {
            mWatchLiveManager?.showVideo()
        } else {
            mWatchLiveManager?.start()
        }
    }

    fun onResume() {
        MLog.info(TAG, "onResume called")
        // Mirrors onPause, so for PC_SKILL_UGC_GAME_LIVE resume is skipped unless the value is 1
        // or 2. This keeps pause and resume paired.
        val voiceLiveConfig = if (curTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE) DartsApi.getDartsNullable(VoiceLiveConfigApi::class.java)?.getVoiceLiveConfig() else null
        val disableVideoWhenBackground = voiceLiveConfig?.disableVideoWhenBackground
        if (curTagGroupType == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE) {
            MLog.info(TAG, "disableVideoWhenBackground: $disableVideoWhenBackground")
            if (disableVideoWhenBackground != 1 && disableVideoWhenBackground != 2) {
                return
            }
        }
        mWatchLiveManager?.resume()
    }

    override fun onStartStep() {
        MLog.info(TAG, "onStartStep")
    }

    fun onStop() {
        MLog.info(TAG, "onStop called")
    }

    // pk状态改变时刷新流
    @BusEvent(scheduler = 2)
    fun onMidaTiaPkRoomStatusUpdateEvent(args: MidaTiaPkRoomStatusEvent?) {
        MLog.info(TAG, "onMidaTiaPkRoomStatusUpdateEvent")
        // Re-verifies the current layout type whenever PK status changes and a manager exists.
        mWatchLiveManager?.let {
            mMultiVideoPlayerVerifier.verify(mWatchLiveManager!!, curTagGroupType)
        }
    }

    override fun onUpdateBg(drawable: Drawable?) {
        MLog.info(TAG, "onUpdateBg")
        // A background update ignores the drawable and only re-verifies the manager.
        mWatchLiveManager?.let {
            mMultiVideoPlayerVerifier.verify(mWatchLiveManager!!, curTagGroupType)
        }
    }

}
