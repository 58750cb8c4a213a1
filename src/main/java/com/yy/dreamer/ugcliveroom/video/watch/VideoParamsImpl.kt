/*
 * Adapts a MediaParam to VideoLayoutParams and converts positions with PositionConverter on every
 * read and write. Each read builds new VideoPosition objects, so changing a returned one does not
 * alter the param; writes go through the setters. Background size comes from VoiceVideoHelper's
 * videoHeight and the activity's screen width, not from the param.
 */
package com.yy.dreamer.ugcliveroom.video.watch

import media.MediaParam
import android.app.Activity
import android.graphics.Bitmap
import com.yy.dreamer.ugcliveroom.video.VoiceVideoHelper
import com.yy.dreamer.ugcliveroom.video.watch.PositionConverter.toMediaParam
import com.yy.dreamer.ugcliveroom.video.watch.PositionConverter.toPosition
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.DensityUtils

/** 当前MediaParam是固定窗口，直接读取应用窗口信息即可 */
class VideoParamsImpl(private val param: MediaParam) : VideoLayoutParams {
    override fun getBgHeight(activity: Activity): Int {
        return VoiceVideoHelper.instance.videoHeight
    }

    override fun getBgWidth(activity: Activity): Int {
        return DensityUtils.getScreenWidth(activity)
    }

    override fun getBackground(): Bitmap? {
        return param.background
    }

    override fun setBackground(bitmap: Bitmap?) {
        // The previous bitmap is recycled, so nothing may keep drawing with it after this call.
        param.background?.recycle()
        param.background = bitmap
    }

    override fun getBackgroundPosition(): VideoPosition? {
        return param.backgroundPosition?.toPosition()
    }

    override fun setBackgroundPosition(position: VideoPosition?) {
        param.backgroundPosition = position?.toMediaParam()
    }

    override fun getDrawPositionCount(): Int {
        return param.drawPositions?.size ?: 0
    }

    override fun getVideoPosition(index: Int): VideoPosition? {
        // Unlike setDrawPosition, no bounds check is made here.
        return param.drawPositions?.get(index)?.toPosition()
    }

    override fun getDrawPosition(): Array<VideoPosition>? {
        // Null entries are dropped, so the result can be shorter than getDrawPositionCount and
        // later entries move to lower indices.
        return param.drawPositions?.mapNotNull { it.toPosition() }?.toTypedArray()
    }

    override fun setDrawPosition(index: Int, position: VideoPosition) {
        val drawPositions = param.drawPositions
        // Only existing slots can be replaced; null drawPositions counts as size 0, and an index
        // such as 2 on a two-slot array is only logged.
        if ((drawPositions?.size ?: 0) > index) {
            drawPositions?.set(index, position.toMediaParam())
        } else {
            Logger.error("MultiVideoParamsImpl", "setDrawPosition index $index length: ${drawPositions?.size}")
        }
    }

}
