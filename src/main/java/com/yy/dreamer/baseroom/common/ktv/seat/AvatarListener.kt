package com.yy.dreamer.baseroom.common.ktv.seat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.mobile.util.log.Logger

/**
 * Records a seat avatar of [uid] as loaded (seat-load sampling event3); a failure is logged and
 * Glide shows its error image.
 */
open class AvatarListener(private val uid: Long) : RequestListener<Any> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirstResource: Boolean): Boolean {
        Logger.error("KtvSeatView", "avatar of $uid failed: $e")
        return false
    }

    override fun onResourceReady(resource: Any, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event3", uid.toString())
        return false
    }
}

/**
 * The same for an animated (GIF) avatar.
 */
class GifAvatarListener(uid: Long) : AvatarListener(uid)
