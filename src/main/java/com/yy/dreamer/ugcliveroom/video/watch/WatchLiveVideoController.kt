package com.yy.dreamer.ugcliveroom.video.watch

import android.graphics.Bitmap
import com.yy.dreamer.ugcliveroom.video.watch.PositionConverter.toMediaParam
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView
import com.yy.mobile.util.log.Logger

/**
 * Drives the multi-video view for WatchLiveManager: lays its positions and background out, plays
 * or stops the video of each position, pauses, resumes and releases the players.
 */
class WatchLiveVideoController(private val videoView: AudienceMultiVideoView) {

    fun initVideoView(params: VideoLayoutParams) = updateMultiVideoLayout(params)

    fun updateMultiVideoLayout(params: VideoLayoutParams) {
        videoView.setPositions(params.drawPosition?.map { it.toMediaParam() } ?: emptyList())
        videoView.setVideoBackground(params.background)
    }

    /** Plays [uid]'s video at [seat]; uid 0 leaves the position empty. */
    fun updateSeatVideo(uid: Long, seat: Int) {
        Logger.info(TAG, "updateSeatVideo uid=$uid seat=$seat")
        if (uid > 0) videoView.startVideo(seat, uid) else videoView.stopVideo(seat)
    }

    fun stopVideoByIndex(index: Int) = videoView.stopVideo(index)

    fun updateBackground(bitmap: Bitmap) = videoView.setVideoBackground(bitmap)

    fun onPause() = videoView.setVideoEnable(false)

    fun onResume() = videoView.setVideoEnable(true)

    fun release(isDestroy: Boolean) = videoView.release(isDestroy)

    companion object {
        private const val TAG = "WatchLiveVideoController"
    }
}
