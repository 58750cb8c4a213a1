/*
 * Shows the overlay for a voice room video: a background and loading state until the first frame,
 * a sound on/off button gated by config, and a toast when the network is unavailable. onCreateView
 * inflates the layout, and onViewCreated then finds the views, sets the initial state from whether
 * a video is already playing, and registers the layout, play-status and network listeners, which
 * onDestroyView removes again. Play-status LOADING or STOP brings the background and loading back,
 * and the first-frame event hides them. A global layout listener watches the view's on-screen top
 * while the enclosing ChannelSlideContainer is idle and calls VideoApi.refreshDalteZo when that
 * top changes.
 */
package com.yy.dreamer.ugcliveroom.video

import roomdetail.ChannelEnterArgs
import joinchannel.JoinChannelEvent as ChannelStateArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import videoevent.FirstFrameSeeEvent

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.duowan.mobile.basemedia.api.video.VideoApi
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoService
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideContainer
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.Toast
import com.yy.peiwan.util.ClickUtils

import playinfo.PlayInfo

import videoplay.VideoPlayManager

import config.VoiceLiveConfigProvider

import locator.ServiceLocator

/**
 * Acts as a play-status listener and a network listener, so VideoPlayManager and NetworkUtils call
 * back into it between onViewCreated and onDestroyView.
 */
@Suppress("EXPERIMENTAL_API_USAGE", "PARAMETER_NAME_CHANGED_ON_OVERRIDE")
class VoiceWatchExtraComponent : BaseRoomComponent(), VideoPlayStatusListener, NetworkUtils.NetworkListener {

    private val TAG = "VoiceWatchExtraComponent"


    /**
     * Created lazily in onEventBind and kept, so later binds reuse the same instance and
     * onEventUnBind can unbind it.
     */
    private var mEventBinder: EventBinder? = null

    /**
     * These three stay null until onViewCreated, and every access uses ?. so calls before then do
     * nothing.
     */
    private var soundLayout: View? = null
    private var soundIv: ImageView? = null
    private var bgView: View? = null
    /**
     * Found by listenViewUpdate's parent walk and cleared in onDestroyView; while it is null,
     * scrollState is null, so the layout listener does nothing.
     */
    private var roomRecyclerView: RecyclerView? = null


    fun onChannelStateChanged(args: ChannelStateArgs) {

    }

    fun onChannelLeave(args: ChannelLeaveEvent) {

    }

    fun onChannelEnter(args: ChannelEnterArgs) {

    }


    /**
     * Runs on every global layout pass but acts only while the slide container is idle. Example:
     * the stored index is 120 and the view's visible top is now 80, so the index becomes 80 and
     * refreshDalteZo runs once; the next layout at top 80 does nothing.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (roomRecyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            val rect = Rect()
            // If view is null, the rect stays at all zeros, so the top compared is 0.
            view?.getGlobalVisibleRect(rect)
            // The stored top is compared first, then overwritten, so refreshDalteZo runs only
            // when the visible top actually moved.
            val needRefresh = (rect.top != VoiceVideoHelper.instance.index)
            if (needRefresh) {
                Logger.debug(TAG, "zenriTixTop: " + rect.top)
            }
            VoiceVideoHelper.instance.index = rect.top
            if (needRefresh) {
                Logger.info(TAG, "needRefreshDalteZo, top: " + rect.top)
                VideoApi.getInstance().refreshDalteZo()
            }
        }
    }


    /**
     * Removing before adding keeps repeated calls from registering the listener twice on the same
     * observer. The attach listener re-registers it on the observer of each new window attach.
     */
    private fun listenViewUpdate() {

        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            }

            override fun onViewAttachedToWindow(v: View?) {
                v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                v?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            }

        })


        // Walks up the parents to the first ChannelSlideContainer, which is used as a RecyclerView
        // for its scroll state; if none is found, roomRecyclerView keeps its previous value.
        var viewParent: ViewParent? = view?.parent
        while (viewParent != null) {
            if (viewParent is ChannelSlideContainer) {
                Logger.info(TAG, "find ChannelSlideContainer")
                this.roomRecyclerView = viewParent
                break
            }
            viewParent = viewParent.parent
        }
    }


    /**
     * attachToRoot is false because the returned view is attached to the container by the caller,
     * not by inflate.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.drbase_fragment_ugc_video_sound, container, false)
    }

    /**
     * Undoes what onViewCreated registered, so no play-status or network callbacks reach views
     * that are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        roomRecyclerView = null
        VideoPlayManager.removeListener(this)
        NetworkUtils.removeNetworkListener(this)
        YYTaskExecutor.G(noNetworkRunnable)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = VoiceWatchFirstFrameProxy()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

    /**
     * Delivered on the main thread from FlowRxBus. The sound button appears only when the config
     * exists and soundBtnDisable is 0. The background and loading are hidden in every case.
     */
    @BusEvent(busName = "FlowRxBus", busType = 1, mainThread = true)
    fun onFirstFrameSee(event: FirstFrameSeeEvent) {
        Logger.info(TAG, "onFirstFrameSee")
        val liveConfigProvider = ServiceLocator.get(VoiceLiveConfigProvider::class.java)?.voiceLiveConfig
        if (liveConfigProvider != null && liveConfigProvider.soundBtnDisable == 0) {
            soundLayout?.visibility = View.VISIBLE
            updateSoundBtn()
        }
        bgView?.visibility = View.GONE
        hideLoading()
    }


    /**
     * Only LOADING and STOP restore the cover; other and null statuses leave the UI as is until
     * onFirstFrameSee hides it.
     */
    override fun onPlayStatusChanged(playInfo: PlayInfo?, videoPlayStatus: VideoPlayStatus?) {
        Logger.info(TAG, "onPlayStatusChanged videoPlayStatus: $videoPlayStatus, playInfo: $playInfo")
        when (videoPlayStatus) {
            VideoPlayStatus.LOADING, VideoPlayStatus.STOP -> {
                bgView?.visibility = View.VISIBLE
                showLoading()
            }
            else -> {
            }
        }
    }


    /**
     * Reads the network state when it runs, not when the callback fired, so the toast reflects the
     * status at that moment.
     */
    private val noNetworkRunnable = Runnable {
        val networkStatus = NetworkUtils.getNetworkStatus(context)
        val networkEnable = NetworkUtils.isNetworkEnable(context)
        Logger.info(TAG, "networkUpdate networkStatus: $networkStatus, networkEnable: $networkEnable")
        if (!networkEnable) {
            Toast.show("网络不可用，请检查网络连接后重试", true)
        }
    }

    /**
     * Each callback hands the same runnable to G and then to E with 500.
     */
    override fun networkUpdate() {
        Logger.info(TAG, "networkUpdate")
        YYTaskExecutor.G(noNetworkRunnable)
        YYTaskExecutor.E(noNetworkRunnable, 500)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        bgView = view.findViewById(R.id.fl_video_bg) //背景图
        soundLayout = view.findViewById(R.id.bl_video_sound)
        soundIv = view.findViewById(R.id.iv_video_sound)
        // When a video is already playing, the first-frame event may not arrive again, so this
        // branch applies the same visible state that onFirstFrameSee would.
        val hasVideoPlay = VideoPlayManager.hasVideoPlaying() //是否已经在播放
        Logger.info(TAG, "hasVideoPlaying: $hasVideoPlay")
        if (hasVideoPlay) {
            val liveConfigProvider = ServiceLocator.get(VoiceLiveConfigProvider::class.java)?.voiceLiveConfig
            if (liveConfigProvider != null && liveConfigProvider.soundBtnDisable == 0) {
                soundLayout?.visibility = View.VISIBLE
                updateSoundBtn()
            }
            bgView?.visibility = View.GONE
        } else {
            soundLayout?.visibility = View.GONE
            bgView?.visibility = View.VISIBLE
            showLoading()
        }

        // Clicks for which ClickUtils.isFastClick(500) is true are ignored. The handler flips the
        // current audio flag and then redraws the icon from the service's new state.
        soundLayout?.setOnClickListener {
            if (!ClickUtils.isFastClick(500)) {
                val preloadVideoService = ServiceLocator.get(PreloadVideoService::class.java)
                // A missing service counts as audio enabled, so the toggle targets false, but with
                // no service nothing is set.
                val isPlayerAudioEnable = preloadVideoService?.isPlayerAudioEnable() ?: true
                Logger.info(TAG, "soundLayout setOnClickListener isPlayerAudioEnable: $isPlayerAudioEnable")
                val kodePreloadVideoService = ServiceLocator.get(PreloadVideoService::class.java)
                kodePreloadVideoService?.setPlayerAudioEnable(!isPlayerAudioEnable)
                updateSoundBtn()
            }
        }
        // Runs after the views are found so the listeners act on a fully set-up component.
        listenViewUpdate()
        VideoPlayManager.addListener(this)
        NetworkUtils.addNetworkListener(this)
    }


    /**
     * Shows the service's current state rather than flipping the icon, so it stays right whoever
     * changed the audio flag; with no service the sound-on icon is shown.
     */
    private fun updateSoundBtn() {
        val preloadVideoService = ServiceLocator.get(PreloadVideoService::class.java)
        val isPlayerAudioEnable = preloadVideoService?.isPlayerAudioEnable() ?: true
        Logger.info(TAG, "updateSoundBtn isPlayerAudioEnable: $isPlayerAudioEnable")
        soundIv?.setImageResource(if (isPlayerAudioEnable) R.drawable.drbase_ic_video_sound else R.drawable.drbase_ic_video_mute)
    }

}
