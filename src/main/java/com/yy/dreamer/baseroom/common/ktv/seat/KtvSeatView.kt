/*
 * Renders one KTV seat: it inflates a layout, reads two fallback drawables from styled attributes,
 * and binds a KtvSeatInfo to a voice wave, an avatar image, a gradient-colored description label
 * and an SVGA emoji overlay. bindSeatInfo is the entry point; it stores the info, then branches on
 * uid 0 (empty seat) versus an occupied seat. The occupied branch calls loadAnchorAvatar, which
 * skips the load when the URL equals currentAvatarUrl. onAttachedToWindow replays the stored info
 * and onDetachedFromWindow stops the wave, while playSvgaEmoji works on its own.
 */
package com.yy.dreamer.baseroom.common.ktv.seat

import channel.ChannelUtils
import logging.KtvLogger
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvui.base.Ktv
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.peiwan.widget.WaveView
import java.net.URL
import java.util.Locale
import tv.athena.util.CommonUtils
import locator.ServiceLocator

/**
 * 麦位View
 */
@SuppressLint("ClipChildrenDetector")
class KtvSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {

    /**
     * Read from styleable index 0; used as the initial logo and for empty seats that are not the
     * first seat.
     */
    private var normalDrawable: Drawable? = null
    /**
     * Read from styleable index 1; used only for an empty first seat.
     */
    private var firstSeatDrawable: Drawable? = null

    private var waveView: WaveView? = null
    private var logoView: ImageView? = null
    private var stateDescView: TextView? = null
    private var emojiView: SVGAImageView? = null

    /**
     * The last URL passed to loadAnchorAvatar, used to skip repeat loads; it is reset to ""
     * whenever the logo is set another way, so the next real URL loads again.
     */
    private var currentAvatarUrl: String = ""

    /**
     * Kept so that onAttachedToWindow can rebind the same data.
     */
    var currentKtvSeatInfo: KtvSeatInfo? = null
        private set

    init {
        // The layout attaches to this view, so the child lookups in bindViews only work after this
        // call.
        LayoutInflater.from(context).inflate(R.layout.layout_ktv_seat_view, this, true)

        // Indices 0 and 1 follow the attribute order in the KtvSeatView styleable; recycle
        // releases the TypedArray.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.KtvSeatView)
        normalDrawable = ta.getDrawable(0)
        firstSeatDrawable = ta.getDrawable(1)
        ta.recycle()

        // This runs after the drawables are read so that normalDrawable can be shown at once.
        bindViews()
        // This lets child views draw outside this layout's bounds.
        clipChildren = false
    }

    private fun resolveColor(colorResId: Int): Int {
        return context.resources.getColor(colorResId)
    }

    private fun bindViews() {
        waveView = findViewById(R.id.ktv_seat_voice_wave)
        logoView = findViewById(R.id.iv_ktv_seat_logo)
        stateDescView = findViewById(R.id.tv_ktv_state_desc)
        emojiView = findViewById(R.id.iv_svga_emoji)

        normalDrawable?.run {
            logoView?.setImageDrawable(this)
        }
    }

    @SuppressLint("CheckResult")
    @Suppress("UNCHECKED_CAST")
    private fun loadAnchorAvatar(avatarIv: ImageView?, circleAvatarUrl: String, uid: Long) {
        KtvLogger.info(TAG, "loadAnchorAvatar url=$circleAvatarUrl")
        // The URL is recorded before the null and emptiness checks, so a second call with the same
        // URL does nothing even if the first call took the default-avatar branch.
        if (currentAvatarUrl != circleAvatarUrl) {
            currentAvatarUrl = circleAvatarUrl
            if (avatarIv != null) {
                if (!CommonUtils.isEmpty(circleAvatarUrl)) {
                    //加载真实头像
                    val glideRequest: RequestBuilder<*>
                    val glideRequestListener: RequestListener<*>
                    // The suffix test ignores case, so "a.GIF" also goes to the GIF path, but a
                    // URL with text after ".gif", such as a query string, does not.
                    if (circleAvatarUrl.lowercase(Locale.getDefault()).endsWith(".gif")) {
                        // 2131230950: 默认头像占位图
                        val requestOptions = RequestOptions()
                            .placeholder(2131230950)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)
                            .circleCrop()
                        glideRequest =
                            Glide.with(avatarIv.context).asGif().load(circleAvatarUrl)
                                .apply(requestOptions)
                        glideRequestListener = GifAvatarListener(uid)
                    } else {
                        val requestOptions = RequestOptions()
                            .placeholder(2131230950)
                            .circleCrop()
                        glideRequest =
                            Glide.with(avatarIv.context).load(circleAvatarUrl)
                                .apply(requestOptions)
                        glideRequestListener = AvatarListener(uid)
                    }
                    (glideRequest as RequestBuilder<Any>).listener(glideRequestListener as RequestListener<Any>).into(avatarIv)

                } else {
                    // 加载默认头像
                    val ktvLoader = KtvSeatRegistry.current()
                    ktvLoader?.loadUserAvatar(avatarIv, Ktv.userAvatar())
                    StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)
                        .addEvent("event3", uid.toString())
                }
            }
        }
    }

    /**
     * A horizontal gradient runs across twice the text size in pixels and then clamps to its end
     * color. With a 14px text size, the colors blend over the first 28px. ROOM_OW uses its own
     * color pair and every other style uses the signer pair.
     */
    private fun setSeatDescColor(seatDescStyle: KtvSeatStyle, textView: TextView, text: String) {
        val spannableString = SpannableString(text)
        val shader = if (seatDescStyle == KtvSeatStyle.ROOM_OW) {
            LinearGradient(
                0F,
                0F,
                2F * textView.textSize,
                0F,
                intArrayOf(
                    resolveColor(R.color.drbase_ktv_seat_desc_ow_start_color),
                    resolveColor(R.color.drbase_ktv_seat_desc_ow_end_color)
                ),
                null,
                Shader.TileMode.CLAMP
            )
        } else {
            LinearGradient(
                0F,
                0F,
                2F * textView.textSize,
                0F,
                intArrayOf(
                    resolveColor(R.color.drbase_ktv_seat_desc_signer_start_color),
                    resolveColor(R.color.drbase_ktv_seat_desc_signer_end_color)
                ),
                null,
                Shader.TileMode.CLAMP
            )
        }
        val span = SeatDescSpan(shader)
        // The span covers the whole string, so every character is painted with the shader.
        spannableString.setSpan(span, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    /**
     * 展示麦位Svga表情
     */
    fun playSvgaEmoji(url: String, loops: Int) {
        // A missing view or an empty URL stops any emoji that is playing and ends here.
        if (emojiView == null || CommonUtils.isEmpty(url)) {
            emojiView?.stopAnimation(true)
            return
        }
        // This stops the previous emoji before the new file is parsed.
        emojiView?.stopAnimation(true)
        val parser = SVGAParser.shareParser()
        // Parsing runs asynchronously. The completion callback starts playback only if the view is
        // still attached, and a parse error leaves the emoji stopped.
        parser?.parse(URL(url), object : SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (emojiView!!.isAttachedToWindow){
                    val drawable = SVGADrawable(videoItem)
                    // The loop count must be set before startAnimation to take effect for this
                    // run.
                    emojiView?.loops = loops
                    emojiView?.setImageDrawable(drawable)
                    emojiView?.startAnimation()
                }
            }

            override fun onError() {
            }
        })

    }

    companion object {
        private const val TAG = "KtvSeatView"
    }

    /**
     * 绑定麦位数据
     */
    fun bindSeatInfo(seatInfo: KtvSeatInfo) {
        currentKtvSeatInfo = seatInfo
        // A uid of 0 marks an empty seat.
        if (seatInfo.uid == 0L) {
            // 空座
            waveView?.setWaveStart(false)

            currentKtvSeatInfo!!.run {
                if (isFirstSeat){
                    // If the styled attribute was absent, a built-in resource is used instead.
                    firstSeatDrawable?.let { logoView?.setImageDrawable(it) }?:logoView?.setImageResource(R.drawable.drbase_icon_ktv_first_seat_empty)
                }else{
                     normalDrawable?.let { logoView?.setImageDrawable(it) }?:logoView?.setImageResource(R.drawable.drbase_icon_ktv_seat_lock)
                }
            }
            // This reset makes the next occupant's avatar load even if the URL matches the
            // previous one.
            currentAvatarUrl = ""
            if (!CommonUtils.isEmpty(seatInfo.seatDesc)) {
                setSeatDescColor(seatInfo.seatDescStyle, stateDescView!!, seatInfo.seatDesc)
                stateDescView?.visibility = View.VISIBLE
            } else {
                stateDescView?.text = ""
                stateDescView?.visibility = View.GONE
            }
            // For an empty seat this always records the uid as "0".
            StatisticMonitorService.get(RoomSeatLoadedSampling::class.java)
                .addEvent("event3", currentKtvSeatInfo!!.uid.toString())
        } else {
            //按性别设置声波中心颜色
            val channelUtils = ServiceLocator.get(ChannelUtils::class.java)
            // If the service is missing or returns null, the wave keeps its previous center color.
            channelUtils?.getGenderWaveColorRes(seatInfo.gender)?.toInt()?.let {
                waveView?.run {
                    setWaveCenterColor(this@KtvSeatView.context.resources.getColor(it))
                }
            }
            waveView?.setWaveStart(seatInfo.isWaveStart)
            //麦位头像
            if (!CommonUtils.isEmpty(seatInfo.avatarUrl)) {
                loadAnchorAvatar(logoView, seatInfo.avatarUrl, seatInfo.uid)
            } else {
                // This shows the placeholder directly and resets the URL so a later non-empty URL
                // is not skipped.
                logoView?.setImageResource(2131230950)
                currentAvatarUrl = ""
            }

            if (!CommonUtils.isEmpty(seatInfo.seatDesc)) {
                setSeatDescColor(seatInfo.seatDescStyle, stateDescView!!, seatInfo.seatDesc)
                stateDescView?.visibility = View.VISIBLE
            } else {
                stateDescView?.text = ""
                stateDescView?.visibility = View.GONE
            }
        }
    }

    // 重新绑定上次的座位信息
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because currentAvatarUrl is not reset here, rebinding with the same avatar URL does not
        // reload the image.
        currentKtvSeatInfo?.let {
            bindSeatInfo(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The wave stops while the view is detached. The rebind in onAttachedToWindow restarts it
        // when isWaveStart is true.
        waveView?.setWaveStart(false)
    }

}
