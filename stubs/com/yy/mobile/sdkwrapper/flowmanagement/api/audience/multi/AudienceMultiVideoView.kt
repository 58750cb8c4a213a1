// Stand-in for the host's media SDK multi-video view (a device: the video player): each video it is
// told to play is a plain placeholder at its position naming the user; a player reports loading, then
// its first frame (VideoPlayManager, and FirstFrameSeeEvent on the "FlowRxBus" plug-in bus).
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.android.sniper.api.event.EventApi
import com.yy.mobile.EventBus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.valrelin.media.MediaPositionParam
import playinfo.PlayInfo
import videoevent.FirstFrameSeeEvent
import videoplay.VideoPlayManager

class AudienceMultiVideoView(context: Context) : FrameLayout(context) {

    private var positions: List<MediaPositionParam?> = emptyList()
    private val players = HashMap<Int, TextView>()
    private var seatCallback: ((Long) -> Int)? = null

    @Volatile
    var videoEnable = true
        private set

    fun setUpdateVideoSeatCallback(callback: (Long) -> Int) {
        seatCallback = callback
    }

    fun setPositions(positions: List<MediaPositionParam?>) {
        this.positions = positions
        players.forEach { (index, player) -> player.layoutParams = layoutFor(index) }
    }

    fun setVideoBackground(bitmap: Bitmap?) {
        background = bitmap?.let { BitmapDrawable(resources, it) }
    }

    /** Plays [uid]'s video at position [index]. */
    fun startVideo(index: Int, uid: Long) {
        stopVideo(index)
        val player = TextView(context).apply {
            text = "视频 $uid"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0x20, 0x3A, 0x5C))
        }
        players[index] = player
        addView(player, layoutFor(index))
        val info = PlayInfo(uid, index)
        VideoPlayManager.report(info, VideoPlayStatus.LOADING)
        post {
            if (players[index] === player) {
                VideoPlayManager.report(info, VideoPlayStatus.PLAYING)
                (EventApi.getPluginBus("FlowRxBus") as EventBus).post(FirstFrameSeeEvent(uid))
            }
        }
    }

    fun stopVideo(index: Int) {
        val player = players.remove(index) ?: return
        removeView(player)
        VideoPlayManager.report(PlayInfo(player.text.toString().removePrefix("视频 ").toLong(), index), VideoPlayStatus.STOP)
    }

    fun setVideoEnable(enable: Boolean) {
        videoEnable = enable
        players.values.forEach { it.visibility = if (enable) VISIBLE else INVISIBLE }
    }

    fun release(isDestroy: Boolean) {
        players.keys.toList().forEach { stopVideo(it) }
    }

    /** Which position plays [uid] (the layout's owner answers). */
    fun seatOf(uid: Long): Int = seatCallback?.invoke(uid) ?: -1

    private fun layoutFor(index: Int): LayoutParams {
        val position = positions.getOrNull(index)
        return LayoutParams(position?.width ?: LayoutParams.MATCH_PARENT, position?.height ?: LayoutParams.MATCH_PARENT).apply {
            leftMargin = position?.x ?: 0
            topMargin = position?.y ?: 0
        }
    }
}
