/*
 * Shows a full-screen SVGA result animation when a winning-info event arrives, filling up to four
 * ranked guests' avatars, nicknames and amounts into the animation's named slots.
 * onWinningInfoEvent turns the event into GuestRank entries and a result code of 1 or 2. show then
 * adds a new SVGAImageView to the layout container, sorts the guests by amount and downloads the
 * win or lose animation. When parsing completes, setAvatars, setNickName and setAmount fill one
 * SVGADynamicEntity, which is wrapped in a drawable and played once. On finish or error the view
 * is removed and the container's dark backdrop is cleared.
 */
package com.yy.dreamer.baseroom.common.channelseat.widget

import roomdetail.ChannelEnterArgs
import leavechannel.LeaveChannelEvent as ChannelLeaveEvent
import joinchannel.JoinChannelEvent as ChannelStateArgs
import app.room.config.RoomFeatureConfig
import midatia.WinningInfoEvent
import userinfo.UserInfoService
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.utils.SimpleSvgaCallback
import com.yy.mobile.util.DisplayUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.DensityUtils
import com.yy.peiwan.util.MultiFlavorNickUtils
import com.yy.peiwan.util.NumberUtils
import com.yy.peiwan.util.StringUtils
import java.net.URL

@SuppressLint("ColorHardCodeCheck")
class MidaTiaResultComponent : BaseRoomComponent() {

    /**
     * Created anew by every initView call; show copies it into a local so the parse callbacks act
     * on the view added for that result.
     */
    private var svgaView: SVGAImageView? = null
    private var container: FrameLayout? = null

    private fun initView() {
        // The container is looked up again on each call from the inflated layout and receives
        // every animation view this component adds.
        container = findView(R.id.drb_play_result_container) as FrameLayout?
        svgaView = SVGAImageView(context!!)
        // The view is as tall as the screen, so with the top margin below it extends past the
        // container's bottom edge.
        val height = DensityUtils.getScreenHeight(context)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        params.gravity = Gravity.TOP
        // Pushes the animation below the status bar, e.g. screen height 2000 and status bar 60
        // give 2000 / 10 + 60 * 2 = 320 px.
        params.setMargins(0, height / 10 + DisplayUtil.getStatusBarHeight() * 2, 0, 0)
        container?.addView(svgaView, params)
    }

    // 金额
    private fun setAmount(
        result: Int,
        svgaDynamicEntity: SVGADynamicEntity,
        guestRanks: List<GuestRank>?
    ) {

        // Created lazily on first read, which is the first setDynamicText call below; all four
        // amount slots share this one paint.
        val valuePaint: TextPaint by lazy {
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#fff9cb")
                textSize = 28f
            }
        }
        // Slots key9 to key12 take the amounts of ranks 0 to 3 in descending order, e.g. amounts
        // [50, 200, 120] sort to [200, 120, 50], so key9 gets 200 and key12 gets -1 because there
        // is no fourth guest.
        svgaDynamicEntity.setDynamicText(
            StringUtils.formatPsu(guestRanks?.getOrNull(0)?.amount?.toInt() ?: -1),
            valuePaint,
            "key9"
        )

        svgaDynamicEntity.setDynamicText(
            StringUtils.formatPsu(guestRanks?.getOrNull(1)?.amount?.toInt() ?: -1),
            valuePaint,
            "key10"
        )

        svgaDynamicEntity.setDynamicText(
            StringUtils.formatPsu(guestRanks?.getOrNull(2)?.amount?.toInt() ?: -1),
            valuePaint,
            "key11"
        )

        svgaDynamicEntity.setDynamicText(
            StringUtils.formatPsu(guestRanks?.getOrNull(3)?.amount?.toInt() ?: -1),
            valuePaint,
            "key12"
        )
    }


    // 头像
    private fun setAvatars(
        result: Int,
        svgaDynamicEntity: SVGADynamicEntity,
        guestRanks: List<GuestRank>?
    ) {
        // 1：胜利，2：平局
        val defaultAvatar = when (result) {
            // This default image is set first for every slot, so a guest with a null avatar or a
            // failed download still shows the result's placeholder.
            1 -> R.drawable.team_fight_default_avatar_win
            2 -> R.drawable.team_fight_default_avatar_draw
            else -> 0
        }
        // Slots key1 to key4 match the nickname slots key5 to key8 and amount slots key9 to key12
        // for the same sorted index.
        loadAvatar(guestRanks?.getOrNull(0)?.avatar, svgaDynamicEntity, "key1", defaultAvatar)
        loadAvatar(guestRanks?.getOrNull(1)?.avatar, svgaDynamicEntity, "key2", defaultAvatar)
        loadAvatar(guestRanks?.getOrNull(2)?.avatar, svgaDynamicEntity, "key3", defaultAvatar)
        loadAvatar(guestRanks?.getOrNull(3)?.avatar, svgaDynamicEntity, "key4", defaultAvatar)
    }

    private fun loadAvatar(url: String?, svgaDynamicEntity: SVGADynamicEntity, key: String, defaultAvatar: Int) {
        // If the context is no longer usable, the slot is left with whatever the animation file
        // itself draws.
        if (!ImageManager.getInstance().isContextValid(context)) return

        // 默认头像
        BitmapFactory.decodeResource(context!!.resources, defaultAvatar)?.let {
            // Set synchronously, before any download starts, so the slot has an image when the
            // animation begins playing.
            svgaDynamicEntity.setDynamicImage(it, key)
        }

        // url头像
        Glide.with(context!!)
            .asBitmap()
            .transform(CenterCrop())
            .override(100, 100)
            .listener(object : RequestListener<Bitmap> {

                // Only logs; returning false leaves Glide's normal failure handling in place, and
                // the default bitmap stays in the slot.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.info("MidaTiaResultWindow", "setDynamicImage failed: $url, $key, $e")
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets the bitmap continue to the target below, which does the
                    // real work.
                    return false
                }
            })
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                // Arrives asynchronously, possibly after playback has started, and replaces the
                // default bitmap under the same key.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    Logger.info("MidaTiaResultWindow", "setDynamicImage success: $url, $key")
                    svgaDynamicEntity.setDynamicImage(
                        resource,
                        key
                    )
                }
            })
    }

    private fun setNickName(
        nickExt: String?,
        svgaDynamicEntity: SVGADynamicEntity,
        guestRanks: List<GuestRank>?
    ) {
        // Returns the plain nick unless both a positive uid and a non-blank nickExt are present;
        // an unparsable or missing uid becomes 0L below and so skips the lookup.
        fun getFlavorNick(uid: Long, nick: String, nickExt: String): String {
            var flavorNickName = nick
            if (uid > 0 && nickExt.isNotBlank()) {
                // Passes the cached user's nick, which may be null if the user is not cached, to
                // build the flavored name.
                val cacheUserInfo = DartsApi.getDartsNullable(UserInfoService::class.java).getCacheUserInfo(uid)
                flavorNickName = MultiFlavorNickUtils.getNickExtWithUid(
                    uid.toString(),
                    nickExt,
                    cacheUserInfo?.nick
                )
            }
            return flavorNickName
        }

        val namePaint: TextPaint by lazy {
            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textSize = 32f
            }
        }

        // Empty slots fall back to the placeholder nick "虚位以待" with uid 0, so they never trigger
        // the user lookup.
        svgaDynamicEntity.setDynamicText(
            StringUtils.getTextPolished(
                getFlavorNick(
                    guestRanks?.getOrNull(0)?.uid?.let { NumberUtils.parseLong(it) } ?: 0L,
                    guestRanks?.getOrNull(0)?.nick ?: ("虚位以待"),
                    nickExt ?: ""
                ), 5, ""
            ),
            namePaint,
            "key5"
        )

        svgaDynamicEntity.setDynamicText(
            StringUtils.getTextPolished(
                getFlavorNick(
                    guestRanks?.getOrNull(1)?.uid?.let { NumberUtils.parseLong(it) } ?: 0L,
                    guestRanks?.getOrNull(1)?.nick ?: ("虚位以待"),
                    nickExt ?: ""
                ), 5, ""
            ),
            namePaint,
            "key6"
        )

        svgaDynamicEntity.setDynamicText(
            StringUtils.getTextPolished(
                getFlavorNick(
                    guestRanks?.getOrNull(2)?.uid?.let { NumberUtils.parseLong(it) } ?: 0L,
                    guestRanks?.getOrNull(2)?.nick ?: ("虚位以待"),
                    nickExt ?: ""
                ), 5, ""
            ),
            namePaint,
            "key7"
        )

        svgaDynamicEntity.setDynamicText(
            StringUtils.getTextPolished(
                getFlavorNick(
                    guestRanks?.getOrNull(3)?.uid?.let { NumberUtils.parseLong(it) } ?: 0L,
                    guestRanks?.getOrNull(3)?.nick ?: ("虚位以待"),
                    nickExt ?: ""
                ), 5, ""
            ),
            namePaint,
            "key8"
        )
    }

    private var eventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused, so repeated bind and unbind cycles attach the same
        // binder to this component.
        if (eventBinder == null) {
            eventBinder = MidaTiaResultEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    private fun show(result: Int?, ranks: List<GuestRank>?, tag: String?) {
        Logger.info("MidaTiaResultWindow", "show: $result, ranks: $ranks")
        // Null or 0 means there is no result to show, so no view is added and nothing is
        // downloaded.
        if (result == null || result == 0) return

        // Must run before the local copy below, since it replaces the field with a new view.
        initView()
        val svgaView = this.svgaView

        // Sorting here fixes which guest fills each slot index in all three setters.
        val sortedRanks = ranks?.sortedByDescending { it.amount }
        val callback = object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {

                // The dark backdrop is applied only once the animation has parsed, so a failed
                // download never dims the room.
                container?.setBackgroundColor(resources.getColor(R.color.my_colorAlpha_000_60))
                // A single loop means onFinished fires after one playback, which is what removes
                // the view.
                svgaView?.loops = 1
                svgaView?.clearAfterDetach = true
                svgaView?.setCallback(object : SimpleSvgaCallback() {
                    override fun onFinished() {

                        try {
                            // The view is detached through whatever parent it currently has, and
                            // errors are logged, so the backdrop is still cleared.
                            val parent: ViewParent? = svgaView?.parent
                            (parent as? ViewGroup)?.removeView(svgaView)
                        } catch (e: Exception) {
                            Logger.error("MidaTiaResultWindow", "", e)
                        }
                        container?.setBackgroundColor(resources.getColor(R.color.drb_colorAlpha_255_00))
                    }
                })

                // All three setters must fill this entity before the drawable is built from it.
                val svgaDynamicEntity = SVGADynamicEntity()
                setAvatars(result, svgaDynamicEntity, sortedRanks)
                setNickName(tag, svgaDynamicEntity, sortedRanks)
                setAmount(result, svgaDynamicEntity, sortedRanks)

                val drawable = SVGADrawable(
                    videoItem,
                    svgaDynamicEntity
                )

                svgaView?.setImageDrawable(drawable)
                svgaView?.startAnimation()
            }

            // Undoes initView's view addition; the backdrop was never darkened on this path, but
            // it is reset anyway.
            override fun onError() {
                Logger.info("MidaTiaResultWindow", "callback onError")
                container?.removeView(svgaView)
                container?.setBackgroundColor(resources.getColor(R.color.drb_colorAlpha_255_00))
            }
        }

        // show is only reached with 1 or 2 from onWinningInfoEvent, since other values never come
        // through that path.
        val url = when (result) {
            1 -> winSvgaUrl
            2 -> loseSvgaUrl
            else -> ""
        }

        SVGAParser(context).decodeFromURL(URL(url), callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.drbase_fragment_play_result_component, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onWinningInfoEvent(event: WinningInfoEvent) {
        // Events that arrive while the component is inactive are dropped, not queued.
        if (!isActive()) return

        Logger.info("MidaTiaResultWindow", "WinningInfoEvent: ${event.result} size=${event.ranks?.size}")

        // An event result of 0 maps to code 2 and every other value to code 1, so show always gets
        // a nonzero code.
        val result = if (event.result == 0) 2 else 1
        val ranks = mutableListOf<GuestRank>()
        event.ranks?.forEach {
            ranks.add(
                GuestRank(
                    it.amount,
                    if (it.metaAvatar.isNullOrEmpty()) getString(R.string.drbase_default_head_in_midatia) else it.metaAvatar,
                    it.nick,
                    it.uid.toString()
                )
            )
        }

        Logger.info("MidaTiaResultWindow", "WinningInfoEvent: $ranks")

        // The event is still logged and mapped when the feature is off; only the display is gated.
        if (DartsApi.getDartsNullable(RoomFeatureConfig::class.java).isSupportMidaTia()) {
            show(result, ranks, event.nickExt)
        }
    }

    fun onChannelStateChanged(args: ChannelStateArgs) {
    }

    fun onChannelLeave(args: ChannelLeaveEvent) {
    }

    fun onChannelEnter(args: ChannelEnterArgs) {
    }

    /**
     * The two animation sources that show picks between by result code.
     */
    companion object {
        private val winSvgaUrl = "https://static.cdn.example/643765B70F4CBA6B1123DB8B.svga?id=18195"
        private val loseSvgaUrl = "https://static.cdn.example/643765C40F4CBA6B1123DB8C.svga?id=18196"
    }
}
