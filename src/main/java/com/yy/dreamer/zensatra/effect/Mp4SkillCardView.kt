/*
 * Plays an mp4 effect over a card's cover image. The frame holds a full-size cover ImageView, and
 * playEffect adds a separate Mp4PlayerView to this view's parent, sized and shifted so it is
 * centred on the scaled card. The cover is hidden when playback starts. It is shown again when
 * playback completes or when a 5000 ms timer fires; either path recycles the player and calls
 * onEnd. playEffect needs the view attached and laid out, since it reads parent, width, height and
 * scale.
 */
package com.yy.dreamer.zensatra.effect

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.duowan.mobile.basemedia.watchlive.newslide.PlayerViewUtils
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget.Mp4PlayerView
import com.yy.mobile.util.log.Logger

/**
 * 技能卡底图缩小了0.35，而mp4与底图大小不同，播放时mp4按比例放大并与底图居中对齐
 */
class Mp4SkillCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The same attrs and defStyleAttr are passed to the cover, so XML attributes apply to it as
     * well as to the frame.
     */
    private val cover = ImageView(context, attrs, defStyleAttr)

    val cardCover: ImageView get() = cover

    init {
        // The cover fills the frame and is its only child, because the player view is added to the
        // parent instead.
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * 根据两个尺寸，计算原尺寸居中其中心点所需移动的像素数
     */
    private fun computeOffset(originSize: IntArray, afterSize: IntArray): Point {
        // Precondition: both arrays must hold exactly (width, height); anything else throws before
        // indexing.
        if (originSize.size != 2 || afterSize.size != 2) {
            throw RuntimeException("originSize afterSize must be size = 2 (width, height)")
        }
        // Half the size difference on each axis, with integer division truncating odd differences.
        // For example, origin (70, 35) and after (200, 100) give (65, 32).
        return Point(
            (afterSize[0] - originSize[0]) / 2, (afterSize[1] - originSize[1]) / 2
        )
    }

    /**
     * Pending fallback hide, kept so that a later schedule or a completed playback can remove it.
     */
    private var hideTask: Runnable? = null

    private fun cancelHide() {
        removeCallbacks(hideTask)
    }

    private fun scheduleHide(mp4PlayerView: Mp4PlayerView, onEnd: () -> Unit) {
        // Clears any earlier timer so only one fallback is pending per card.
        cancelHide()
        hideTask = Runnable {
            hideCoverAndFinish(mp4PlayerView, onEnd)
        }
        postDelayed(hideTask, ANI_PLAY_TIME_MAX)
    }

    private fun hideCoverAndFinish(mp4PlayerView: Mp4PlayerView, onEnd: () -> Unit) {
        cover.visibility = View.VISIBLE
        PlayerViewUtils.recycle(mp4PlayerView)
        onEnd()
    }

    fun playEffect(effectFilePath: String, onEnd: () -> Unit) {
        if (parent == null) {
            Logger.error(TAG, "Mp4SkillCardView has removed from parent")
            return
        }
        // 此cover对应的mp4大小
        val afterWidth = (width * scaleX).toInt()
        val afterHeight = (height * scaleY).toInt()

        // The mp4 is drawn at the card's unscaled size: 70/0.35 and 35/0.35 give 200x100.
        val mp4size = intArrayOf(
            (afterWidth / MP4_ORIGIN_SCALE).toInt(), (afterHeight / MP4_ORIGIN_SCALE).toInt()
        )

        val deltaOf = computeOffset(intArrayOf(afterWidth, afterHeight), mp4size)
        val posInParent = ViewPositionUtils.getPositionInParent(this)

        val mp4PlayerView = Mp4PlayerView(context).also {
            it.setDisPlayModel(2)
            // Subtracting the offset moves the larger player up and left by half its extra size,
            // so its centre lines up with the scaled card.
            it.translationX = (posInParent.x - deltaOf.x).toFloat()
            it.translationY = (posInParent.y - deltaOf.y).toFloat()

            it.setOnPlayerListener(object : Mp4PlayerView.OnPlayerListener {
                override fun onPlayStart() {
                    Logger.debug(TAG, "onPlayStart..")
                    cover.visibility = View.GONE
                }

                override fun onPlayComplete() {
                    Logger.debug(TAG, "onPlayComplete..")
                    cover.visibility = View.VISIBLE
                    PlayerViewUtils.recycle(it)
                    // Playback finished first, so the fallback timer is dropped.
                    cancelHide()
                    onEnd()
                }
            })
        }
        (parent as ViewGroup).addView(mp4PlayerView, mp4size[0], mp4size[1])
        mp4PlayerView.setBackgroundColor(resources.getColor(android.R.color.holo_green_light))
        // The timer is armed before play starts, so a player that never completes still restores
        // the cover after 5000 ms.
        scheduleHide(mp4PlayerView, onEnd)
        mp4PlayerView.play(effectFilePath)
    }

    companion object {
        private const val TAG = "Mp4SkillCardView"
        private const val ANI_PLAY_TIME_MAX = 5000L
        private const val MP4_ORIGIN_SCALE = 0.35
    }
}
