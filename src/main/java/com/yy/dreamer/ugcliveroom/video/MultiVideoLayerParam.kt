/*
 * Bundles the video frame positions with an optional background bitmap and the region that bitmap
 * covers.
 */
package com.yy.dreamer.ugcliveroom.video

import android.graphics.Bitmap
import com.yy.dreamer.ugcliveroom.video.watch.VideoPosition

class MultiVideoLayerParam(
    val positions: Array<VideoPosition>?,
    val background: Bitmap?,
    val backgroundPosition: VideoPosition? = null
) {
}
