/*
 * Draws one seat of a voice room from a KtvSeatInfo: it inflates the seat layout, reads two
 * optional logos from XML attributes, and then setSeatInfo picks either the empty or host-seat
 * look (uid 0) or the occupied look with a Glide avatar, a voice wave and gradient state text.
 * Avatar loads are skipped when the URL matches lastAvatarUrl, which is cleared whenever the seat
 * turns empty or has no avatar, so the next occupant always reloads. The last seat info is kept
 * and applied again on attach, and the wave is stopped on detach. playSvgaEmoji works on its own,
 * and both Glide listeners report each load to a sampling monitor.
 */
package com.yy.dreamer.ugcliveroom.seat.view

import com.yy.mobile.util.log.Logger
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.peiwan.widget.WaveView
import java.net.URL
import java.util.Locale
import tv.athena.util.CommonUtils

/**
 * <p> UGC游戏开黑房麦位view
 * 根据麦位信息设置麦位显示
 */
class UgcGameSelsaRaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    companion object {
        private const val TAG = "UgcGameSelsaRaView"
    }

    // 空位logo
    private var emptySeatDrawable: Drawable? = null
    // 主持位logo
    private var compereSeatDrawable: Drawable? = null
    // 声音振动效果
    private var waveView: WaveView? = null
    // 麦位头像
    private var logoView: ImageView? = null
    // 麦位状态描述
    private var stateDescView: TextView? = null
    // 表情展示动画view
    private var emojiView: SVGAImageView? = null

    /**
     * 当前麦位信息
     */
    private var ktvSeatInfo: KtvSeatInfo? = null

    /**
     * 缓存上次的url,用于控制是否需要重新加载
     */
    private var lastAvatarUrl = ""

    /**
     * Uses the theme-less Resources.getColor(int), so colors come straight from the resource
     * values.
     */
    private fun resolveColor(@ColorRes colorId: Int): Int {
        return context.resources.getColor(colorId)
    }

    /**
     * The layout must be inflated before initViews, because findViewById only finds inflated
     * children; the logos are read before initViews so it can show the empty-seat logo at once.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_ugc_live_seat_view, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UgcGameSelsaRaView)
        // Indexes 0 and 1 follow the attribute order in the UgcGameSelsaRaView styleable: the
        // first is read as the empty-seat logo, the second as the host-seat logo. Reordering the
        // styleable swaps them.
        emptySeatDrawable = typedArray.getDrawable(0)
        compereSeatDrawable = typedArray.getDrawable(1)
        typedArray.recycle()
        initViews()
        clipChildren = false //允许view超出父布局
    }

    /**
     * If the empty-seat attribute is absent, the logo keeps whatever image the layout gives it
     * until setSeatInfo runs.
     */
    private fun initViews() {
        waveView = findViewById(R.id.ktv_seat_voice_wave)
        logoView = findViewById(R.id.iv_ktv_seat_logo)
        stateDescView = findViewById(R.id.tv_ktv_state_desc)
        emojiView = findViewById(R.id.iv_svga_emoji)

        // 初始化空位
        emptySeatDrawable?.let { logoView?.setImageDrawable(it) }
    }


    /**
     * 加载ugc主播头像
     */
    private fun loadAvatar(imageView: ImageView?, avatarUrl: String, uid: Long) {
        // The URL is stored before the null and empty checks, so a repeated URL returns here even
        // if the earlier call loaded nothing; for example "a.png" then "a.png" loads once, but
        // "a.png", an empty seat (which resets the cache to ""), then "a.png" loads twice.
        Logger.info(TAG, "loadAnchorAvatar1 url=$avatarUrl")
        if (lastAvatarUrl == avatarUrl) {
            return
        }
        lastAvatarUrl = avatarUrl
        if (imageView == null || CommonUtils.isEmpty(avatarUrl)) {
            return
        }
        // The check is on the lowercased suffix, so "X.GIF" takes the GIF path, while "a.gif?x=1"
        // does not end in ".gif" and goes to the plain drawable path.
        if (avatarUrl.lowercase(Locale.getDefault()).endsWith(".gif")) {
            // 默认头像占位图
            val requestOption = RequestOptions()
                .placeholder(2131230950)
                .format(DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                .circleCrop()
            // On the GIF path the general decode format is RGB_565, while GIF frames keep the
            // default format through GifOptions.DECODE_FORMAT; both paths crop to a circle and
            // share the same placeholder.
            Glide.with(imageView.context)
                .asGif()
                .load(avatarUrl)
                .apply(requestOption)
                .listener(GifLoadListener(uid))
                .into(imageView)
        } else {
            val requestOption = RequestOptions()
                .placeholder(2131230950)
                .circleCrop()
            Glide.with(imageView.context)
                .load(avatarUrl)
                .apply(requestOption)
                .listener(DrawableLoadListener(uid))
                .into(imageView)
        }
    }

    /**
     * 设置文字颜色
     */
    private fun setSeatDescColor(textView: TextView, stateValue: String) {
        // The gradient runs horizontally from x 0 to twice the text size and clamps after that:
        // with a 24px text size, the color moves from start to end over 0–48px, and every glyph
        // past 48px is drawn in the end color.
        val spanString = SpannableString(stateValue)
        val shader = LinearGradient(
            0f,
            0f,
            textView.textSize * 2,
            0f,
            intArrayOf(
                resolveColor(R.color.drbase_ktv_seat_desc_ow_start_color),
                resolveColor(R.color.drbase_ktv_seat_desc_ow_end_color)
            ),
            null,
            Shader.TileMode.CLAMP
        )
        // updateDrawState does not call super, so Color.BLACK is never applied; only the shader is
        // set on the paint, and it covers the whole string.
        val span = object : ForegroundColorSpan(Color.BLACK) {
            override fun updateDrawState(ds: TextPaint) {
                ds.shader = shader
            }
        }
        spanString.setSpan(span, 0, stateValue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spanString
    }


    /**
     * 播放svga表情
     */
    fun playSvgaEmoji(svgUrl: String, playCount: Int) {
        // An empty URL only stops and clears the current emoji. A non-empty one stops the current
        // emoji first, then decodes through the shared parser. java.net.URL throws
        // MalformedURLException on a string it cannot parse.
        if (emojiView == null) {
            return
        }
        if (CommonUtils.isEmpty(svgUrl)) {
            emojiView?.stopAnimation(true)
            return
        }
        emojiView?.stopAnimation(true)
        val parser = SVGAParser.shareParser()
        parser.decodeFromURL(URL(svgUrl), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The decode finishes later, so this check keeps a detached view from starting an
                // animation; playCount becomes the loop count.
                if (emojiView!!.isAttachedToWindow) {
                    val drawable = SVGADrawable(videoItem)
                    emojiView?.loops = playCount
                    emojiView?.setImageDrawable(drawable)
                    emojiView?.startAnimation()
                }
            }

            // On a decode error nothing is shown, because the earlier emoji was already stopped.
            override fun onError() {}
        })
    }

    val currentKtvSeatInfo: KtvSeatInfo?
        get() = ktvSeatInfo

    /**
     * 设置麦位数据
     */
    fun setSeatInfo(seatInfo: KtvSeatInfo) {
        // The info is stored before rendering so onAttachedToWindow can apply it again later.
        ktvSeatInfo = seatInfo
        // A uid of 0 means nobody holds the seat: the host flag chooses between the host logo and
        // the empty logo, and the bundled drawables are used when no logo was set by attribute.
        if (seatInfo.uid == 0L) {
            waveView?.setWaveStart(false)
            if (seatInfo.isCompere) {
                compereSeatDrawable?.let { logoView?.setImageDrawable(it) }
                    ?: logoView?.setImageResource(R.drawable.ugc_compere_seat)

            } else {
                emptySeatDrawable?.let { logoView?.setImageDrawable(it) }
                    ?: logoView?.setImageResource(R.drawable.ugc_lock_seat)
            }
            // Clearing the cache makes the next occupant's avatar load even if the URL is the same
            // as before.
            lastAvatarUrl = ""
            if (!CommonUtils.isEmpty(seatInfo.stateDesc)) {
                setSeatDescColor(stateDescView!!, seatInfo.stateDesc)
                stateDescView?.visibility = View.VISIBLE
            } else {
                stateDescView?.text = ""
                stateDescView?.visibility = View.GONE
            }
        } else {
            // For an occupied seat the wave center takes the gradient start color, and the wave
            // runs only while isWaveStart is true.
            waveView?.setWaveCenterColor(resolveColor(R.color.drbase_ktv_seat_desc_ow_start_color))
            waveView?.setWaveStart(seatInfo.isWaveStart)
            //用户头像
            if (!CommonUtils.isEmpty(seatInfo.avatarUrl)) {
                loadAvatar(logoView, seatInfo.avatarUrl, seatInfo.uid)
            } else {
                // With no avatar URL a fixed image is shown, and the cache is cleared so a later
                // URL is not skipped.
                logoView?.setImageResource(2131230950)
                lastAvatarUrl = ""
            }

            if (!CommonUtils.isEmpty(seatInfo.stateDesc)) {
                setSeatDescColor(stateDescView!!, seatInfo.stateDesc)
                stateDescView?.visibility = View.VISIBLE
            } else {
                stateDescView?.text = ""
                stateDescView?.visibility = View.GONE
            }
        }
    }

    /**
     * 每次attachedToWindow 更新麦位信息
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applying the info again restarts the wave when isWaveStart is set; the avatar is not
        // reloaded if its URL matches lastAvatarUrl.
        ktvSeatInfo?.let { setSeatInfo(it) }
    }

    /**
     * 每次detachedFromWindow 停止振动效果
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the wave is stopped; a running SVGA emoji is left as it is.
        waveView?.setWaveStart(false)
    }

    /**
     * gif加载监听
     */
    private class GifLoadListener(private val uid: Long) : RequestListener<GifDrawable> {

        /**
         * Success and failure both log the same "event3" with the uid, and each returns false so
         * Glide still handles the target in its usual way.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>,
            isFirstResource: Boolean
        ): Boolean {
            StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)
                .addEvent("event3", uid.toString())
            return false
        }

        override fun onResourceReady(
            resource: GifDrawable,
            model: Any,
            target: Target<GifDrawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)
                .addEvent("event3", uid.toString())
            return false
        }
    }

    /**
     * 普通drawable加载监听
     */
    private class DrawableLoadListener(private val uid: Long) : RequestListener<Drawable> {

        /**
         * Same reporting as GifLoadListener, but for the non-GIF Drawable requests.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)
                .addEvent("event3", uid.toString())
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)
                .addEvent("event3", uid.toString())
            return false
        }
    }
}
