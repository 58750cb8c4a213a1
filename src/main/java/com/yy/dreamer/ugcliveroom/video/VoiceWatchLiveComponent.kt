/*
 * Shows one user's video in a voice room, in a full-width view whose height comes from
 * VoiceVideoHelper, and drives it through a WatchLiveManager. onCreateView builds the view and the
 * manager and sets it up with the NONE layout. onViewCreated then starts the ugcLiveUid stream in
 * ONE style and resumes the manager. Style changes go through initOrUpdateVideoParam, which either
 * sets up the manager or, when shouldReinitVideo allows it, stops all video and re-applies the
 * layout through MultiVideoPlayerVerifier. currentStyle holds the last style applied this way, and
 * onPause/onResume pause and resume the manager according to a remote config value.
 */
package com.yy.dreamer.ugcliveroom.video

import roomevent.ChannelEnterArgs
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.ugcliveroom.video.watch.VideoLayoutParams
import com.yy.dreamer.ugcliveroom.video.watch.WatchLiveManager
import com.yy.dreamer.ugcliveroom.video.watch.WatchLivePositionInfo
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView
import com.yy.mobile.util.log.Logger
import config.VoiceLiveConfigProvider

/**
 * 用户视频观看组件
 */
class VoiceWatchLiveComponent : BaseRoomComponent(), WatchLiveManager.WatchLiveListener {

    /** WatchLiveManager 回调：视频区配置变更 */
    override fun onChangeConfigStep(multiVideoViewParam: VideoLayoutParams?) {
        // Only logs; the layout parameters passed in by WatchLiveManager are not used here.
        Logger.info("VoiceWatchLiveComponent", "onChangeConfigStep called")
    }

    /** WatchLiveManager 回调：视频区配置完成 */
    override fun onFinishStep(multiVideoViewParam: VideoLayoutParams?) {
        Logger.info("VoiceWatchLiveComponent", "onFinishStep called")
    }

    /** WatchLiveManager 回调：视频区配置开始 */
    override fun onStartStep() {
        Logger.info("VoiceWatchLiveComponent", "onStartStep() called")
    }

    /** 视频的显示状态 */
    private var currentStyle: VideoStyle? = null

    /**
     * 视频区交互组件
     */
    private var multiVideoController: WatchLiveManager? = null

    /**
     * 视频区域
     */
    private var videoView: AudienceMultiVideoView? = null

    /**
     * 初始化参数传递
     */
    private var arguments: Bundle? = null

    /**
     * 初始视频区布局参数提供器
     */
    private val videoParamProvider = MultiVideoPlayerVerifier()

    /**
     * 保存初始化参数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug("VoiceWatchLiveComponent", "onCreate called")
        super.onCreate(savedInstanceState)
        arguments = super.getArguments()
    }

    /**
     * 初始化视频区相关配置项
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Logger.info("VoiceWatchLiveComponent", "onCreateView called")
        Logger.info("VoiceWatchLiveComponent", "#视频态#原画组件加载")

        // If the container or context is null, videoView stays null, the manager is still built
        // with a null view, and null is returned as the view.
        if (container != null && context != null) {
            // videoView gets its own layout params object; the height comes from VoiceVideoHelper,
            // not the container.
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                VoiceVideoHelper.instance.videoHeight
            )

            videoView = AudienceMultiVideoView(requireContext())
            videoView!!.layoutParams = layoutParams
        }

        // The manager must exist before initWatchLiveManagerConfig, which calls init on it; this
        // component is passed as the listener that receives the step callbacks above.
        multiVideoController = WatchLiveManager(videoView, this)

        // Sets up the layout with the default NONE style, so if provide returned parameters the
        // manager is already set up when onViewCreated calls startVideo, and with currentStyle
        // still null that call takes the re-init branch.
        initWatchLiveManagerConfig()

        return videoView
    }

    /**
     * 视频区域销毁
     */
    override fun onDestroyView() {
        Logger.info("VoiceWatchLiveComponent", "onDestroyView called")
        Logger.info("VoiceWatchLiveComponent", "#视频态#语音房原画组件销毁")
        super.onDestroyView()
        // The manager is torn down after the base view teardown; the field keeps the old instance
        // until the next onCreateView replaces it.
        multiVideoController?.onDestroy()
    }

    /**
     * 初始预设值
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.info("VoiceWatchLiveComponent", "onViewCreated")

        // A missing live uid falls back to 0, the same uid buildPositionInfos uses for an empty
        // slot.
        val uid = VoiceVideoHelper.instance.ugcLiveUid ?: 0L

        startVideo(uid)

        // Resumes only after the style and the seat positions have been applied by startVideo.
        multiVideoController?.onResume()
    }

    override fun onPause() {
        super.onPause()

        Logger.info("VoiceWatchLiveComponent", "onPause() called")

        // 按配置决定切到后台时是否暂停视频
        val voiceLiveConfigProvider = DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)
        // Only values 1 and 2 pause the video; a missing provider or config gives null, and that
        // or any other value leaves the video playing.
        when (voiceLiveConfigProvider?.voiceLiveConfig?.disableVideoWhenBackground) {
            1, 2 -> {
                multiVideoController?.onPause()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.info("VoiceWatchLiveComponent", "onStop called")
    }

    override fun onResume() {
        Logger.info("VoiceWatchLiveComponent", "onResume() called")

        super.onResume()

        // 按配置决定回到前台时是否恢复视频
        val voiceLiveConfigProvider = DartsApi.getDartsNullable(VoiceLiveConfigProvider::class.java)
        // Uses the same values as onPause, so a pause is always matched by a resume.
        when (voiceLiveConfigProvider?.voiceLiveConfig?.disableVideoWhenBackground) {
            1, 2 -> {
                multiVideoController?.onResume()
            }
        }
    }

    /**
     * 按视频状态生成展示框位置信息
     */
    private fun buildPositionInfos(
        draft: VideoStyle,
        leftSeatUid: Long,
        rightSeatUid: Long
    ): Collection<WatchLivePositionInfo> {
        // Position index 0 is the left slot and 1 the right, and uid 0 marks an unused slot; for
        // example, LEFT with left=5 and right=9 gives (5,0) and (0,1).
        val positionInfos = ArrayList<WatchLivePositionInfo>()
        // 观看用户视频:左边位置0，右边位置1
        when (draft) {
            VideoStyle.NONE -> {
                positionInfos.add(WatchLivePositionInfo(0L, 0))
                positionInfos.add(WatchLivePositionInfo(0L, 1))
            }
            VideoStyle.LEFT -> {
                positionInfos.add(WatchLivePositionInfo(leftSeatUid, 0))
                positionInfos.add(WatchLivePositionInfo(0L, 1))
            }
            VideoStyle.RIGHT -> {
                positionInfos.add(WatchLivePositionInfo(0L, 0))
                positionInfos.add(WatchLivePositionInfo(rightSeatUid, 1))
            }
            VideoStyle.ALL -> {
                positionInfos.add(WatchLivePositionInfo(leftSeatUid, 0))
                positionInfos.add(WatchLivePositionInfo(rightSeatUid, 1))
            }
            VideoStyle.ONE -> {
                // ONE returns a single entry at position 0, and rightSeatUid is ignored.
                return positionInfos.apply {
                    add(WatchLivePositionInfo(leftSeatUid, 0))
                }
            }
        }
        return positionInfos
    }

    /**
     * 初始化或更新视频区参数
     *
     *  @param videoStyle 视频的状态
     */
    private fun initOrUpdateVideoParam(videoStyle: VideoStyle) {
        // Does nothing when the manager has not been created.
        multiVideoController?.let {
            when {
                // 首先获取当前多人视频管理器kit的初始化状态
                it.isInited().not() -> {
                    // 若未初始化，则直接初始化视频区参数
                    initWatchLiveManagerConfig(videoStyle)
                }
                // 若多人视频管理器已经初始化，则判断是否需要重新初始化
                shouldReinitVideo(currentStyle, videoStyle) -> {
                    Logger.info("VoiceWatchLiveComponent", "initOrUpdateVideoParam called with: videoStyle = $videoStyle")
                    Logger.info("VoiceWatchLiveComponent", "#视频态#视频区参数初始化/变更，style=$videoStyle")
                    // The new style is recorded before the stop and re-verify, so a later call
                    // compares against it.
                    currentStyle = videoStyle
                    // 先停止所有视频
                    multiVideoController?.stopAllVideo()
                    // 重新初始化视频区参数
                    val contextRef = requireContext()
                    // Re-applies the layout to the existing manager instead of calling init again,
                    // with the same true flag that initWatchLiveManagerConfig passes to provide.
                    videoParamProvider.verify(multiVideoController!!, videoStyle, contextRef, true)
                }
            }
        }
    }

    /**
     * 初始化视频布局
     */
    private fun initWatchLiveManagerConfig(style: VideoStyle = VideoStyle.NONE) {
        Logger.info("VoiceWatchLiveComponent", "initWatchLiveManagerConfig called")

        val contextRef = requireContext()

        // 获取视频布局参数
        val layoutParam = videoParamProvider.provide(style, contextRef, true)

        // 初始化视频布局组件
        layoutParam?.let {
            // When provide returns null, the manager stays uninitialised, and the next
            // initOrUpdateVideoParam takes the setup branch again.
            multiVideoController?.init(it.background, it.positions)
        }
    }

    /**
     * 是否需要重新初始化视频区参数
     */
    private fun shouldReinitVideo(previous: VideoStyle?, current: VideoStyle): Boolean {
        return when {
            // The first style applied through the re-init path always triggers a re-init.
            previous == null -> true
            else -> {
                val previousHasPosition = previous == VideoStyle.LEFT ||
                        previous == VideoStyle.RIGHT || previous == VideoStyle.ALL
                val currentHasPosition = current == VideoStyle.LEFT ||
                        current == VideoStyle.RIGHT || current == VideoStyle.ALL
                // A re-init is skipped only when both styles are LEFT, RIGHT or ALL; for example,
                // LEFT to ALL gives false, while ONE to ONE gives !(false && false) = true.
                !(previousHasPosition && currentHasPosition)
            }
        }
    }

    /**
     * 更新视频订阅流
     */
    private fun updateVideoPositions(
        positionInfos: Array<WatchLivePositionInfo>
    ) {
        Logger.info("VoiceWatchLiveComponent", "#视频态#语音房更新视频订阅流")
        // The whole array replaces the seat mapping; this is skipped silently when the manager is
        // null.
        multiVideoController?.updateSeatInfo2(positionInfos)
    }

    /**
     * 以单人样式启动指定用户的视频
     */
    private fun startVideo(uid: Long) {
        Logger.info("VoiceWatchLiveComponent", "startVideo uid: $uid")
        val style = VideoStyle.ONE
        // The right uid is 0 because ONE only fills position 0.
        val positionInfos = buildPositionInfos(style, uid, 0L).toTypedArray()
        // The layout is applied before the seat positions so that the uid maps onto the ONE
        // layout.
        initOrUpdateVideoParam(style)
        updateVideoPositions(positionInfos)
    }

    /**
     * 语音房频道状态
     */
    @Suppress("UNUSED_PARAMETER")
    fun onChannelStateEvent(args: ChannelStateArgs) {
    }

    /**
     * 语音房频道离开状态回调
     */
    @Suppress("UNUSED_PARAMETER")
    fun onLeaveChannelEvent(args: ChannelLeaveEvent) {
    }

    /**
     * 语音房频道进入事件
     */
    fun onRoomDetailInfoEvent(args: ChannelEnterArgs) {
        Logger.info("VoiceWatchLiveComponent", "onRoomDetailInfoEvent() called with: args = $args")
        // Only when result is 0 are the owner's uid, nick and avatar logged; no state is changed.
        if (args.getRoomDetailInfo()?.result == 0) {
            Logger.info("VoiceWatchLiveComponent", "uid: ${args.getRoomDetailInfo()?.ow?.uid}")
            Logger.info("VoiceWatchLiveComponent", "nick: ${args.getRoomDetailInfo()?.ow?.nick}")
            Logger.info("VoiceWatchLiveComponent", "avatar: ${args.getRoomDetailInfo()?.ow?.avatar}")
        }
    }

}
