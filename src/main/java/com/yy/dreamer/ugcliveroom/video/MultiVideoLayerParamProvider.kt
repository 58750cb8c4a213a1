/*
 * Builds the layout for a multi-video layer: frame positions chosen by style, plus, when asked, a
 * background bitmap snapshotted from the live background view. Positions come from
 * VoiceVideoHelper's screenWidth and videoHeight and are cached per style order on first use, so
 * later changes to those sizes don't reach a style already built. Each successful provider call
 * records its result, which getCurrentMultiVideoLayerParam then returns.
 */
package com.yy.dreamer.ugcliveroom.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.ugcliveroom.video.watch.VideoPosition
import com.yy.mobile.util.log.Logger

class MultiVideoLayerParamProvider : VideoLayerProvider {

    /**
     * Holds the last non-null result of provider, even when its background is null; a NONE call
     * returns early and leaves it unchanged.
     */
    private var currentParam: MultiVideoLayerParam? = null

    /**
     * Keyed by VideoStyle.order; every later call for that style returns the same array instance,
     * so callers share it.
     */
    private val styleCache = mutableMapOf<Int, Array<VideoPosition>>()

    override fun provider(
        style: VideoStyle,
        context: Context,
        needBg: Boolean
    ): MultiVideoLayerParam? {
        if (style == VideoStyle.NONE) return null
        val positions = buildPositions(style)
        var videoBg: Bitmap? = null
        // Without needBg no snapshot is attempted and the param has neither background nor
        // background position; with it, the region is full screen width by videoHeight at x 0, y
        // 0, zIndex 0.
        val videoBgPosition = if (needBg) createDefaultPosition() else null
        if (videoBgPosition != null) {
            // If the API isn't registered or has no view, videoBg stays null while
            // backgroundPosition is still set.
            val liveBg = DartsApi.getDartsNullable(ILiveBackgroundApi::class.java)
            liveBg?.getBgView()?.view?.run {
                // The bitmap takes the view's full size. The crop below starts at y =
                // VoiceVideoHelper.index and is screenWidth × videoHeight, so the view must be at
                // least that wide and index + videoHeight tall, or createBitmap throws and the layer
                // gets no background.
                try {
                    val viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    //利用bitmap生成画布
                    val canvas = Canvas(viewBitmap)
                    //把view中的内容绘制在画布上
                    this.draw(canvas)
                    videoBg = Bitmap.createBitmap(
                        viewBitmap,
                        0,
                        VoiceVideoHelper.instance.index,
                        videoBgPosition.width,
                        videoBgPosition.height
                    )
                } catch (e: IllegalArgumentException) {
                    // Only IllegalArgumentException is caught; anything else thrown while drawing
                    // the view propagates to the caller.
                    Logger.error(TAG, "provider bg bitmap failed, view:${width}x$height", e)
                    videoBg = null
                }
            }
        }

        Logger.info(TAG, "provider videoBg:$videoBg")
        // apply stores the new param as current before returning it.
        return MultiVideoLayerParam(positions, videoBg, videoBgPosition).apply {
            currentParam = this
        }
    }

    override fun getCurrentMultiVideoLayerParam(): MultiVideoLayerParam? {
        return currentParam
    }

    private fun createDefaultPosition(): VideoPosition {
        return VoiceVideoHelper.instance.run {
            VideoPosition(screenWidth, videoHeight, 0, 0, 0)
        }
    }

    private fun buildPositions(style: VideoStyle): Array<VideoPosition> {
        val targetStyleCache = styleCache[style.order]
        if (targetStyleCache != null) return targetStyleCache
        val voiceHelper = VoiceVideoHelper.instance
        val screenWidth = voiceHelper.screenWidth
        val videoHeight = voiceHelper.videoHeight
        // Example: screenWidth 1080 gives two 540-wide frames at x 0 and x 540 with zIndex 0 and 1
        // for LEFT, RIGHT and ALL, while ONE gives one 1080-wide frame; an odd width such as 1081
        // still gives 540-wide halves.
        val arrays = when (style) {
            VideoStyle.NONE, VideoStyle.LEFT, VideoStyle.RIGHT -> {
                val itemWid = screenWidth / 2
                val one = VideoPosition(itemWid, videoHeight, 0, 0, 0)
                val two = VideoPosition(itemWid, videoHeight, itemWid, 0, 1)
                arrayOf(one, two)
            }
            VideoStyle.ALL -> {
                val itemWid = screenWidth / 2
                arrayOf(
                    VideoPosition(itemWid, videoHeight, 0, 0, 0),
                    VideoPosition(itemWid, videoHeight, itemWid, 0, 1)
                )
            }
            VideoStyle.ONE -> {
                arrayOf(
                    VideoPosition(screenWidth, videoHeight, 0, 0, 0),
                )
            }
            else -> arrayOfNulls<VideoPosition>(1).requireNoNulls()
        }
        styleCache[style.order] = arrays
        return arrays
    }


    companion object {
        private const val TAG = "LocalMultiVideoLayerParamProvider"
    }

}
