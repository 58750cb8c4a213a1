/*
 * Drives the subviews that SollaTorView exposes for a mini-game seat, adding its own visibility,
 * text, styling and animation on top of what SeatDecorator does. The constructor chooses the
 * empty-seat image from the first flag and sets the shared seat backgrounds. Later calls layer on
 * the lock state, speaking border colors, the game-state badge, a mic indicator, a gradient title
 * and an SVGA emoji. Several paths stop the emoji animation so that a cleared or locked seat does
 * not keep playing it.
 */
package com.yy.dreamer.minigame.seat

import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View.GONE
import android.view.View.VISIBLE
import com.noober.background.drawable.DrawableCreator
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.core.minigame.MiniGameState
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.SeatDecorator
import com.yy.peiwan.item.FontType
import com.yy.peiwan.util.ColorUtils
import com.yy.peiwan.util.DensityUtils
import com.yy.peiwan.util.FontUtils
import tv.athena.util.CommonUtils
import java.net.URL

class SollaTorDecorator(val target: SollaTorView, private val first: Boolean = false) : SeatDecorator(target) {

    /**
     * Last status value recorded by setStatus.
     */
    private var seatState = 0

    /**
     * Only the seat flagged first gets the first-place empty image, and every other seat gets the
     * other one. Only the first view in seatEmptyView gets the background, and the lock view uses
     * the same drawable.
     */
    init {
        if (first) {
            target.seatEmptyImage?.setImageResource(R.drawable.drbase_ic_game_first)
        } else {
            target.seatEmptyImage?.setImageResource(R.drawable.drbase_ic_game_other)
        }
        target.seatEmptyView?.firstOrNull()?.setBackgroundResource(com.yy.dreamer.plugin.dreamerbaseroomx.R.drawable.drbase_ic_empty_seat_bg)
        target.seatLockView?.setBackgroundResource(com.yy.dreamer.plugin.dreamerbaseroomx.R.drawable.drbase_ic_empty_seat_bg)
    }

    override fun reset() {
        super.reset()
        target.svgaEmoji?.stopAnimation(true)
    }

    /**
     * After the base behaviour, this stops the emoji and hides the lock, mic, prepare and gaming
     * views, so a seat reused for another state shows none of them.
     */
    override fun hideStatusViews(source: String?) {
        super.hideStatusViews(source)
        target.svgaEmoji?.stopAnimation(true)
        target.seatLockView?.visibility = GONE
        target.micStateImageView?.visibility = GONE
        target.prepareTextView?.visibility = GONE
        target.gamingImageView?.visibility = GONE
    }

    override fun setStatus(status: Int) {
        seatState = status;
    }

    override fun preloadAvatar(preloadUrl: String, resetTag: String?) {
        // Hides the lock overlay before the base class loads the avatar, so a previously locked
        // seat does not keep the lock over the new picture.
        target.seatLockView?.visibility = GONE
        super.preloadAvatar(preloadUrl, resetTag)
    }

    /**
     * Only speaking values 0 and 1 change the 1dp border and the wave center color. Any other
     * value leaves both as the base update left them, and nothing changes when target.view is
     * null.
     */
    override fun updateSpeaking(speaking: Int, bgAnim: Boolean) {
        super.updateSpeaking(speaking, bgAnim)
        target.view?.let {
            when (speaking) {
                0 -> {
                    target.avatarView?.setBorder(
                        com.yy.mobile.ui.utils.DensityUtils.dip2px(target.context, 1f),
                        0x4004002A
                    )
                    target.waveView?.setWaveCenterColor(target.context.resources.getColor(0x4004002A))
                }
                1 -> {
                    target.avatarView?.setBorder(
                        com.yy.mobile.ui.utils.DensityUtils.dip2px(target.context, 1f),
                        0x40040019
                    )
                    target.waveView?.setWaveCenterColor(target.context.resources.getColor(0x40040019))
                }
            }
        }
    }

    fun showLockedSeat(nick: String?) {
        // Resets user and status to 0, then hides the avatar, empty-seat, role and status views
        // and shows the lock with the given nickname. refreshSeat runs last, after all visibility
        // changes are made.
        setUser(0L)
        setStatus(0)
        target.seatEmptyView?.forEach {
            it.visibility = GONE
        }
        target.avatarView?.visibility = GONE
        target.roleView?.visibility = GONE
        target.nickTextView?.text = nick
        target.seatLockView?.visibility = VISIBLE
        target.micStateImageView?.visibility = GONE
        target.prepareTextView?.visibility = GONE
        target.gamingImageView?.visibility = GONE
        target.svgaEmoji?.stopAnimation(true)
        refreshSeat()
    }

    /**
     * IDLE and PREPARING both show the prepare label at 34dp with a regular font and no shader,
     * and differ only in text and background color. PLAYING swaps to the gaming image. Any other
     * state, including null, hides both views only when reset is true and otherwise leaves them
     * untouched.
     */
    fun updateGameState(gameState: MiniGameState?, reset: Boolean = true) {
        if (gameState == MiniGameState.IDLE) {
            target.prepareTextView?.visibility = VISIBLE
            target.gamingImageView?.visibility = GONE
            // The width in pixels is 34 times the display density, for example 34 × 3.0 = 102 px.
            // System resources are used when the app context is unavailable.
            target.prepareTextView?.layoutParams?.width = (34f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
            target.prepareTextView?.typeface = FontUtils.getTypeface(FontType.Regular)
            // Clearing the shader removes any gradient that showPrepareTitle put on the same
            // paint, which would otherwise keep tinting the state text.
            target.prepareTextView?.paint?.setShader(null)
            target.prepareTextView?.text = target.context.resources.getString(R.string.drbase_str_mini_game_state_idle)
            target.prepareTextView?.setTextColor(target.context.resources.getColor(0x7F0600B4))
            target.prepareTextView?.background = DrawableCreator.Builder()
                    .setSolidColor(target.context.resources.getColor(R.color.drbase_color_FF9822))
                    .setCornersRadius(DensityUtils.dpToPx(target.context, 7f).toFloat())
                    .build()
            target.prepareTextView?.requestLayout()
        } else if (gameState == MiniGameState.PREPARING) {
            target.prepareTextView?.visibility = VISIBLE
            target.gamingImageView?.visibility = GONE
            target.prepareTextView?.layoutParams?.width = (34f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
            target.prepareTextView?.typeface = FontUtils.getTypeface(FontType.Regular)
            target.prepareTextView?.paint?.setShader(null)
            target.prepareTextView?.text = target.context.resources.getString(R.string.drbase_str_mini_game_state_prepare)
            target.prepareTextView?.setTextColor(target.context.resources.getColor(0x7F0600B4))
            target.prepareTextView?.background = DrawableCreator.Builder()
                    .setSolidColor(target.context.resources.getColor(0x40040020))
                    .setCornersRadius(DensityUtils.dpToPx(target.context, 7f).toFloat())
                    .build()
            target.prepareTextView?.requestLayout()
        } else if (gameState == MiniGameState.PLAYING) {
            target.prepareTextView?.visibility = GONE
            target.gamingImageView?.visibility = VISIBLE
        } else {
            if (reset) {
                target.prepareTextView?.visibility = GONE
                target.gamingImageView?.visibility = GONE
            }
        }
    }

    fun setMicMuted(muted: Boolean) {
        target.micStateImageView?.visibility = if (muted) GONE else VISIBLE
    }

    fun showPrepareTitle(title: String) {
        target.prepareTextView?.visibility = VISIBLE
        // Narrower than the state label: 24 times the density, for example 24 × 2.0 = 48 px.
        target.prepareTextView?.layoutParams?.width = (24f * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        val typeface = FontUtils.getTypeface(FontType.Bold)
        target.prepareTextView?.typeface = typeface
        target.prepareTextView?.text = title

        // Horizontal gradient across the measured title width
        val width = target.prepareTextView?.paint?.measureText(title) ?: 0f
        val s  = LinearGradient(0f, 0f, width, 0f, ColorUtils.getColor(R.color.drbase_color_FF9900), ColorUtils.getColor(R.color.drbase_color_FF6F00), Shader.TileMode.CLAMP)
        target.prepareTextView?.paint?.setShader(s)

        target.prepareTextView?.background = DrawableCreator.Builder()
                .setSolidColor(target.context.resources.getColor(0x7F0600B4))
                .setCornersRadius(DensityUtils.dpToPx(target.context, 7f).toFloat())
                .build()
        target.prepareTextView?.requestLayout()
    }

    fun playEmoji(url: String?, loopTimes: Int) {
        // A missing emoji view or an empty url stops any running animation and returns without
        // parsing.
        if (target.svgaEmoji == null || CommonUtils.isEmpty(url)) {
            target.svgaEmoji?.stopAnimation(true)
            return
        }
        val parser = SVGAParser.shareParser()
        // URL(url) throws MalformedURLException when a non-empty string is not a valid URL.
        parser?.parse(URL(url), object : SVGAParser.ParseCompletion {

            // Parse failures leave the emoji view as it was.
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The callback can arrive after the seat has left the window, and in that case the
                // parsed animation is not applied.
                if (!target.view.isAttachedToWindow) {
                    return
                }
                val drawable = SVGADrawable(videoItem)
                // Loops are set before starting, so the animation repeats loopTimes times.
                target.svgaEmoji?.loops = loopTimes
                target.svgaEmoji?.setImageDrawable(drawable)
                target.svgaEmoji?.startAnimation()
            }

        })
    }

}
