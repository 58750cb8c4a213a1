/*
 * Runs the audience-side multi-video layout of a voice room. It turns slot positions and an
 * optional background bitmap into VideoLayoutParams, binds each seat's uid to a video slot through
 * WatchLiveVideoController, and stops streams for guests who left. Public calls go through the
 * inner pipe, which holds two flags: config must run before initView, and layout or seat updates
 * are dropped until both have run. The params, the seat→uid map and the last snapshot of
 * positive-uid guests are shared across calls. They are used to diff departures and to resolve a
 * uid to a seat.
 */
package com.yy.dreamer.ugcliveroom.video.watch

import android.app.Activity
import android.graphics.Bitmap
import com.yy.mediaframework.utils.FP
import com.yy.mobile.plugin.fennero.ui.dlc.CollectionUtils
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.VideoEngineHolder
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView
import com.yy.mobile.util.log.Logger
import locator.ServiceLocator
import java.util.Locale

/**
 * Description:观看端视频视图管理类
 *
 */
class WatchLiveManager(private var multiVideoView: AudienceMultiVideoView?, private val listener: WatchLiveListener?) {
    /**
     * 语音房状态：是否完成初始化（业务上只会初始化一次）
     */
    private var inited: Boolean = false

    /**
     * videoView的属性存储对象,主要用户初始化的时候,获得音频对应的rec值,存储在这里
     */
    private var params: VideoLayoutParams? = null

    /**
     * Snapshot of the previous seat update, holding only entries with uid > 0. It is the base for
     * spotting departed guests, a fallback for getSeatByUid, and is emptied by stopAllVideo.
     */
    private val lastGuestInfos: MutableList<WatchLivePositionInfo> = mutableListOf()
    private val positiveUidFilter: FP.Pred<WatchLivePositionInfo> = PositiveUidPredicate()
    /**
     * 观看端视频数据流视图中心
     */
    private var controller: WatchLiveVideoController? = null
    /**
     * Slot rectangles in index order; their count sizes the params built by
     * createMultiVideoViewParam.
     */
    private var videoPositions: Array<out VideoPosition>? = null
    /**
     * 封装观看语音房视频视图操作接口的实现流水线
     */
    private val pipe: WatchLiveMultiVideoView = DefaultWatchLiveExecutePipe()
    /**
     * Key: position(索引) -> Value: Uid(麦上用户uid)
     */
    private val videoUidSeatMap = hashMapOf<Int, Long>()
    init {
        Logger.info(TAG, "construct")
    }

    //设置边框参数
    private fun configVideoBgParams(activity: Activity,
                                    params: VideoLayoutParams?,
                                    videoBgBitmap: Bitmap?) {
        // The background position is built from the activity-derived background size and three
        // zeros; with a null bitmap the fresh params keep whatever background the factory gave
        // them.
        if (params != null) {
            val bgWidth = params.getBgWidth(activity)
            val bgHeight = params.getBgHeight(activity)
            Logger.warn(TAG,"configVideoBgParams bgWidth:%d bgHeight:%d", bgWidth, bgHeight)
            params.backgroundPosition = VideoPosition(bgWidth, bgHeight, 0, 0, 0)
            if (videoBgBitmap != null) {
                params.background = videoBgBitmap
            } else {
                Logger.info(TAG, "configVideoBgParams setBackground null")
            }
        }
    }

    private fun configVideoParams() {
        Logger.info(TAG, "configVideoParams")
        /*
         这边是设置每个视频位置.
         */
        videoPositions?.size?.let {
            // Slot i of videoPositions becomes draw position i; nothing is written when
            // videoPositions is null, and the safe call skips writes when params is null.
            for (index in 0 until it)
                params?.setDrawPosition(index, videoPositions!![index])
        }
    }

    //初始化语音房视频参数配置
    private fun configWatchLiveParams(bitmap: Bitmap?, positions: Array<out VideoPosition>?) {
        // Nothing happens when the view is null, including listener callbacks, so positions are
        // not even stored.
        multiVideoView?.also { view ->
            videoPositions = positions
            // Empty positions are only logged; an empty array still yields params for 0 slots,
            // while a null array yields no params at all.
            if (FP.empty(videoPositions)) {
                Logger.error(TAG, "mLoveVideoPositions must be configured,please check!!!!")
            }
            listener?.onStartStep()
            // createMultiVideoViewParam replaces params with a new object, so positions and
            // background must be applied after it or they would be lost.
            createMultiVideoViewParam()
            configVideoParams()
            //必须在配置video的参数之后使用.如果后续video的数量有变.这个params需要刷新.
            val activity = view.context as Activity
            configVideoBgParams(activity, params, bitmap)
            params?.also {
                Logger.debug(TAG, "configWatchLiveParams %s",
                        CollectionUtils.map({ positionToString(it as VideoPosition?) }, it.drawPosition))
            }
            listener?.onFinishStep(params)
        }
    }

    private fun positionToString(position: VideoPosition?): String {
        position ?: return "{null}"
        // Example: zIndex 1, x 0, y 0, width 100, height 200 prints "{1,0,0,100,200}".
        return "{${position.zIndex},${position.x},${position.y},${position.width},${position.height}}"
    }

    private fun createMultiVideoViewParam() {
        Logger.info(TAG, "createMultiVideoViewParam")
        videoPositions?.also {
            // Each call discards the previous params, background included, so callers reapply
            // background settings afterwards.
            params = ServiceLocator.get(VideoLayoutFactory::class.java)
                    .createParams(videoPositions?.size?:0)
        }
    }

    //初始化视频流视图
    private fun initSeatViews() {
        multiVideoView?.also {
            // The view asks this callback which seat a uid occupies; the controller is initialised
            // only when params exist.
            it.setUpdateVideoSeatCallback(this::getSeatByUid)
            controller = WatchLiveVideoController(it)
            params?.let { p -> controller?.initVideoView(p) }
            VideoEngineHolder.getInstance().setVideoNeedMixture(false)
        }
    }

    /**
     * Looks up the current seat map first, then falls back to the last guest snapshot, and returns
     * -1 if neither has the uid. Example: map {0→10, 1→20}, uid 20 gives 1; uid 30 found in
     * neither gives -1.
     */
    private fun getSeatByUid(uid: Long): Int {
        val uidEquals = videoUidSeatMap.entries.firstOrNull { it.value == uid }

        var seat = - 1
        uidEquals?.apply {
            seat = key
        }

        if (seat == -1) {
            val guestUidEquals = lastGuestInfos.firstOrNull { it.uid == uid }
            seat = guestUidEquals?.position ?: -1
        }
        Logger.warn(TAG, "getSeatByUid called with: uid = [$uid], seat: %d", seat)
        Logger.info(TAG, "#视频态#语音房原画，更新视频信息：uid=[$uid], seat=[$seat]")
        return seat
    }

    /**
     * Unlike the init path, the background position is taken as given rather than computed from
     * the activity, and the bitmap is set even when null. If intervalPositions is null, the old
     * params are kept and only their background fields change.
     */
    private fun innerUpdateConfigParamInfo(
            intervalPositions: Array<out VideoPosition>?,
            backgroundPosition: VideoPosition?,
            videoBgBitmap: Bitmap?) {
        Logger.info(TAG, "innerUpdateConfigParamInfo")
        videoPositions = intervalPositions

        createMultiVideoViewParam()
        configVideoParams()
        params?.also {
            it.backgroundPosition = backgroundPosition
            it.background = videoBgBitmap
            controller?.updateMultiVideoLayout(it)
            listener?.onChangeConfigStep(it)
        }
    }

    //视频流展示
    private fun onSeatInfoChange(positionInfos: Array<out WatchLivePositionInfo>) {
        Logger.info(TAG, "onSeatInfoChange called positionInfos: ${CollectionUtils.map({ formatSeatInfo(it as WatchLivePositionInfo?) }, positionInfos)}")
        // The map is rebuilt from scratch each time. With a duplicated seat the later uid wins in
        // the map, but the controller still receives both updates. Zero uids are stored and sent
        // too; only the departure check drops them.
        videoUidSeatMap.clear()

        positionInfos.forEach {
            val uid = it.uid
            val seat = it.position
            videoUidSeatMap[seat] = uid
            controller?.updateSeatVideo(uid, seat)
        }

        Logger.info(TAG, "onSeatInfoChange: mVideoUidSeatMap=" + videoUidSeatMap)
        // Must run after the map rebuild but before lastGuestInfos is replaced, since it compares
        // the old snapshot with this update.
        stopVideoWhenUserLeavingIfNeeded(positionInfos)
    }

    private fun formatSeatInfo(info: WatchLivePositionInfo?): String {
        // A null info prints "null" for both fields.
        return String.format(Locale.CHINA, "{uid: %d, position: %d}", info?.uid, info?.position)
    }

    /**
     * The uid is only logged; stopping is by slot index alone.
     */
    private fun stopVideoByIndex(index: Int, uid: Long) {
        Logger.info(TAG, "stopVideoByIndex called with: index = $index, uid = $uid")
        controller?.stopVideoByIndex(index)
    }

    private fun stopVideoWhenUserLeavingIfNeeded(positionInfos: Array<out WatchLivePositionInfo>) {
        Logger.info(TAG, "stopVideoWhenUserLeavingIfNeeded: positionInfos.size=${FP.size(positionInfos)}")
        // 只保留uid大于0的坐席信息
        val validPosInfo: MutableList<out WatchLivePositionInfo> = FP.filter(positiveUidFilter, FP.toList(positionInfos))
        // last minus now
        if (! FP.empty(lastGuestInfos)) {
            // Only entries from the previous snapshot pass the filter, so only seats shown before
            // get stopped. Example: last {uid 10 seat 0, uid 20 seat 1}, now {uid 10 seat 0, uid 0
            // seat 1}; uid 0 is dropped, uid 20 is gone, so seat 1 is stopped. A seat that another
            // user now holds is not stopped, as its new video is already bound.
            FP.diffBy(SameUidComparator(), lastGuestInfos, validPosInfo).let {
                FP.filter(object : FP.Pred<WatchLivePositionInfo>() {
                    override fun pred(o: WatchLivePositionInfo?): Boolean {
                        return o != null && lastGuestInfos.contains(o) && validPosInfo.none { it.position == o.position }
                    }
                }, it)
            }?.run {
                // A null result from the filter skips this block entirely.
                if (FP.empty(this)) {
                    Logger.info(TAG, "stopVideoWhenUserLeavingIfNeeded, no stream unbinded")
                } else {
                    Logger.warn(TAG, "stopVideoWhenUserLeavingIfNeeded, has removedGuests size:%d", size)
                    forEach { unbindGuest ->
                        with(unbindGuest) {
                            stopVideoByIndex(position, uid)
                        }
                    }
                }
            }
        }
        // The snapshot is replaced only after stopping, so the next update diffs against this
        // call's positive-uid entries.
        lastGuestInfos.clear()
        lastGuestInfos.addAll(validPosInfo)
        Logger.error(TAG, "stopVideoWhenUserLeavingIfNeeded: mLastVideoGuestInfos.size=${lastGuestInfos.size}")
    }

    /**
     * 更新背景
     */
    private fun updateBackground(bitmap: Bitmap?) {
        Logger.info(TAG, "updateBackground")
        // A null bitmap is ignored entirely; otherwise it is stored in params, when present, and
        // pushed to the controller.
        if (bitmap != null) {
            with(params) {
               this?.background = bitmap }
            controller?.updateBackground(bitmap)
        }
    }
    //进行初始化
    fun init(videoBgBitmap: Bitmap?, videoPositions: Array<out VideoPosition>?) {
        Logger.info(TAG, "init: mInited:$inited,videoBgBitmap:$videoBgBitmap")
        // Runs once: inited is set even when the view is null, so a later call with a usable view
        // is ignored.
        if (inited)
            return
        // config has to precede initView, whose work is gated on the flag that config sets.
        pipe.config(videoBgBitmap,videoPositions)
        multiVideoView?.also {
            pipe.initView(it)
        }
        inited = true
    }

    fun isInited(): Boolean{
        return inited
    }

    /*活动被销毁回收资源*/
    fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        // Releases streams before the view's children are removed. The recycled bitmap is whatever
        // params holds, i.e. the one last given to init, a config update or a background update.
        release(true)

        multiVideoView?.removeAllViews()
        multiVideoView = null
        currentBackground?.recycle()
    }
    /*
     活动onPause
     */
    fun onPause() {
        Logger.info(TAG, "onPause")
        // The view is toggled directly only when the controller expression yields null, e.g.
        // before initSeatViews has created a controller.
        controller?.onPause()?:multiVideoView?.setVideoEnable(false)
    }

    /*
    释放视频资源
     */
    fun release(isDestroy: Boolean) {
        controller?.release(isDestroy)?:multiVideoView?.release(isDestroy)
    }
    /*
    活动onResume
     */
    fun onResume() {
        Logger.info(TAG, "onResume")
        controller?.onResume()?:multiVideoView?.setVideoEnable(true)
    }
    /*
    取消所有视频流
     */
    fun stopAllVideo() {
        Logger.info(TAG, "stopAllVideo called")

        // Clearing both the map and the snapshot afterwards means the next seat update sees no
        // previous guests, and getSeatByUid returns -1 until then.
        videoUidSeatMap.forEach{
            val index = it.key
            val uid = it.value
            stopVideoByIndex(index, uid)
        }
        videoUidSeatMap.clear()
        lastGuestInfos.clear()
    }

    //更新相关配置参数
    fun updateConfigParamInfo2(
            intervalPositions: Array<out VideoPosition>?,
            backgroundPosition: VideoPosition?,
            videoBgBitmap: Bitmap?) {
        // Dropped by the pipe unless both config and initView have completed.
        pipe.updateConfigParamInfo(intervalPositions, backgroundPosition, videoBgBitmap)
    }

    //视频更新
    fun updateSeatInfo2(positionInfos: Array<out WatchLivePositionInfo>) {
        pipe.updateSeatInfo(positionInfos)
    }

    val currentBackground: Bitmap?
        /**
         * @return 当前的背景图片
         */
        get() {
            Logger.info(TAG, "getCurrentBackground")
            // Null when no params were ever built.
            return params?.background
        }

    /**
     * 封装观看端语音房视频视图操作流水线实例
     */
    inner class DefaultWatchLiveExecutePipe : WatchLiveMultiVideoView {
        /**
         * Constructed with false, false; enabled is set by config and visible by initView.
         */
        private val flags = WatchLiveFlagState(false, false)

        override fun config(bitmap: Bitmap?, positions: Array<out VideoPosition>?) {
            Logger.info("DefaultWatchLiveExecutePipe", "config")
            configWatchLiveParams(bitmap,positions)
            // Set even when configWatchLiveParams did nothing because the view was null.
            flags.enabled = true
        }

        override fun checkConfig(): Boolean {
            return flags.enabled
        }

        override fun initView(multiVideoView: AudienceMultiVideoView) {
            Logger.info("DefaultWatchLiveExecutePipe", "initView")
            // Without a prior config nothing happens and visible stays false, so every later
            // update through the pipe is ignored.
            if (checkConfig()) {
                initSeatViews()
                flags.visible = true
            }
        }

        override fun checkInitView(): Boolean {
            return flags?.visible?:false
        }

        override fun updateConfigParamInfo(
                intervalPositions: Array<out VideoPosition>?,
                backgroundPosition: VideoPosition?,
                videoBgBitmap: Bitmap?) {
            Logger.info("DefaultWatchLiveExecutePipe", "updateConfigParamInfo")
            if (checkConfig() && checkInitView()) {
                innerUpdateConfigParamInfo(intervalPositions, backgroundPosition, videoBgBitmap)
            }
        }

        override fun updateSeatInfo(positionInfos: Array<out WatchLivePositionInfo>) {
            Logger.info("DefaultWatchLiveExecutePipe", "updateSeatInfo")
            if (checkConfig() && checkInitView()) {
                onSeatInfoChange(positionInfos)
            }
        }

        override fun updateBgInfo(bitmap: Bitmap?) {
            Logger.info("DefaultWatchLiveExecutePipe", "updateBgInfo")
            // Same two-flag gate as the other update paths.
            if (checkConfig() && checkInitView()) {
                updateBackground(bitmap)
            }
        }

    }

    class PositiveUidPredicate : FP.Pred<WatchLivePositionInfo>() {
        override fun pred(o: WatchLivePositionInfo?): Boolean {
            return testSeatUid(o)
        }

        fun testSeatUid(input : WatchLivePositionInfo?): Boolean {
            // A null entry or null uid counts as 0, so uid 0 and negatives such as -5 are
            // rejected.
            return (input?.uid?:0L) > 0
        }
    }
    /*用于比较两 uid 是否相同*/
    class SameUidComparator : FP.Eq<WatchLivePositionInfo>() {
        override fun eq(t: WatchLivePositionInfo?, u: WatchLivePositionInfo?): Boolean {
            return sameUid(t, u)
        }

        fun sameUid(a: WatchLivePositionInfo?, b: WatchLivePositionInfo?) : Boolean {
            // Two null entries, or two null uids, compare equal.
            return a?.uid == b?.uid
        }
    }
    /*获得回调*/
    interface WatchLiveListener {
        // 绘制背景之前调用
        fun onStartStep()

        //绘制背景之后调用
        fun onFinishStep(params: VideoLayoutParams?)

        //更新参数之后调用
        fun onChangeConfigStep(params: VideoLayoutParams?)
    }

    companion object {
        private const val TAG = "WatchLiveManager"
    }
}
