/*
 * Draws a background image or SVGA animation behind the seat at order 0 in the room, vertically
 * centred on that seat's top edge. Room, shield, game-type, tag-group and seat-position events
 * push strings into a BehaviorSubject. A 700 ms throttle collapses each burst, and on the main
 * thread the subscriber picks a URL from the cached room detail and hands it to loadZeroSeatBg.
 * currentZeroSeatBgUrl remembers what is drawn so identical URLs skip a redraw, and handlers that
 * need a redraw clear it first. The subject exists only between onViewCreated and onDestroyView,
 * so events outside that window are dropped.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.seatbackground

import roomevent.RoomBackgroundSettingPageDismissEventArgs
import roomdetail.RoomDetailInfoEvent

import roominfo.RoomInfoApi as CachedRoomInfoService

import effectshield.EffectShieldChangeEventArgs

import binder.ComponentEventBinder

import seatevent.ZensaTraSeatPositionChangeEventArgs

import gametype.RoomGameTypeChangeEventArgs

import joinchannel.JoinChannelEvent

import shield.ShieldBgEffectService

import leavechannel.LeaveChannelEvent

import locator.ServiceLocator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel as LiveModel
import com.opensource.svgaplayer.SVGAImageView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.dreamer.utils.loadImage
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.richtext.media.MediaFilter2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.DimensionUtil
import zensatra.ZensaTraService as ChannelDataApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import tv.athena.util.CommonUtils as StringUtils

/**
 * 技能房0麦位背景
 *
 */
@SuppressLint("CheckResult")
class SkillZeroSeatBackgroundComponent : BaseRoomComponent(), LiveSlideListener {
    companion object {
        private val TAG = "SkillZeroSeatBackgroundComponent"

        /**
         * Computed once per class. The view is this tall and shifted up by half of it, so its
         * middle lands on the seat's top; e.g. bgHeight 900 px and seat top 600 give topMargin
         * 150.
         */
        private val bgHeight: Int = DimensionUtil.dpToPx(300).toInt()

        @NewFragment
        @JvmStatic
        fun newInstance(): SkillZeroSeatBackgroundComponent {
            return SkillZeroSeatBackgroundComponent()
        }
    }

    private var rootView: ViewGroup? = null
    private var eventSubject: BehaviorSubject<String>? = null
    private var eventBinder: EventBinder? = null
    /**
     * URL now on screen; empty means nothing is drawn or a redraw is being forced.
     */
    private var currentZeroSeatBgUrl: String? = ""

    private fun initializeView() {
        // The subscription is built only once; later calls just emit.
        if (eventSubject == null) {
            eventSubject = BehaviorSubject.create()
            // throttleLast keeps only the newest value of each 700 ms window, so several events
            // arriving together cause a single redraw.
            addDisposable(eventSubject!!.throttleLast(700, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach().subscribe({
                        val cachedRoomInfoService = DartsApi.getDartsNullable(CachedRoomInfoService::class.java)
                        val cachebgZeroseatActiveUrl = cachedRoomInfoService?.cachedRoomDetailInfo?.roomBg?.bgZeroseatActiveUrl
                        val cachezeroseatUrl = cachedRoomInfoService?.cachedRoomDetailInfo?.roomBg?.zeroseatUrl

                        // The emitted value is usually an event tag and is only tested for
                        // emptiness. An empty value is passed through and clears the background.
                        // Any other value selects the cached active URL, unless background effects
                        // are shielded, and otherwise the plain zero-seat URL.
                        val targetUrl = if (MediaFilter2.isEmpty(it) || StringUtils.isEmpty(it)) {
                            //如果传过来的url为空
                            it
                        } else if (!StringUtils.isEmpty(cachebgZeroseatActiveUrl) && !isShieldBgEffect()) {
                            cachebgZeroseatActiveUrl
                        } else {
                            cachezeroseatUrl
                        }
                        Logger.info(TAG, "subscribeUpdateEvent url=$it, cachebgZeroseatActiveUrl:$cachebgZeroseatActiveUrl, cachezeroseatUrl:$cachezeroseatUrl ,targetUrl:$targetUrl")

                        loadZeroSeatBg(targetUrl)
                    }, {
                        Logger.error(TAG, "subscribeUpdateEvent error ->$it")
                    }))
        }

        // Triggers the first draw once the view exists.
        eventSubject?.onNext("initializeView")
    }

    /**
     * 是否屏蔽背景特效
     */
    private fun isShieldBgEffect(): Boolean {
        val shieldBgEffectService = DartsApi.getDartsNullable(ShieldBgEffectService::class.java)
        // A missing service counts as not shielding.
        return (shieldBgEffectService?.isShieldBgEffectShow() ?: false)
    }


    private fun loadOtherView(url: String, position: SeatPosition) {
        Logger.debug(TAG, "loadOtherView url->${url}")
        // Keeps at most one background child; the old view is removed before the new one is added.
        rootView?.removeAllViews()
        // With no context nothing is added. The caller has already stored the URL, so that same
        // URL is not retried until it is cleared.
        context?.let {
            val bgImageView: ImageView = ImageView(it).apply {
                this.scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, bgHeight).apply {
                    topMargin = position.top - bgHeight / 2
                }
            }
            rootView?.addView(bgImageView)

            ImageManager.instance().loadImage(url, bgImageView, -1)
        }
    }

    private fun loadSvgaView(url: String, position: SeatPosition) {
        Logger.debug(TAG, "loadSvgaView url->${url}")
        rootView?.removeAllViews()
        context?.let {
            val svgaImageView: SVGAImageView = SVGAImageView(it).apply {
                layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, bgHeight).apply {
                    topMargin = position.top - bgHeight / 2
                }
            }
            rootView?.addView(svgaImageView)

            // 加载完成后再显示
            svgaImageView.visibility = View.INVISIBLE
            // This overload takes the context and a completion callback.
            ImageManager.instance().loadImage(it, url, svgaImageView) {
                svgaImageView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Checks run in a fixed order: the room template, then the zero seat's position, then an empty
     * URL, then the repeat check.
     */
    private fun loadZeroSeatBg(targetUrl: String?) {
        val isZensaTra = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() ?: false
        val isUGCSeatRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCLorleNo5Seat() ?: false
        val isUGCGroupChat = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCGroupChat() ?: false

        // Position of the seat with order 0; null means the seat layout is not available.
        val zero = DartsApi.getDartsNullable(ChannelDataApi::class.java).getSeatPositionByOrder(0)
        Logger.info(TAG, "loadZeroSeatBg isZensaTra:$isZensaTra,isLorleNo5Seat:$isUGCSeatRoom,isGroupChat:${isUGCGroupChat}zero:$zero targetUrl:$targetUrl")

        // Outside ZensaTra rooms, or in the UGC five-seat or group-chat templates, the background
        // is cleared and the remembered URL reset.
        if (!isZensaTra || isUGCSeatRoom || isUGCGroupChat) {
            currentZeroSeatBgUrl = ""
            rootView?.removeAllViews()
            return
        }

        // Leaves the current view and remembered URL untouched, so whatever is shown stays until a
        // later event.
        if (null == zero) {
            return
        }

        if (StringUtils.isEmpty(targetUrl)) {
            currentZeroSeatBgUrl = ""
            rootView?.removeAllViews()
        } else {
            // For example, a room detail refresh carrying the same active URL neither recreates
            // the view nor restarts an SVGA animation.
            if (currentZeroSeatBgUrl == targetUrl) {
                Logger.info(TAG, "loadZeroSeatBg currentZeroSeatBgUrl is same -> return")
                return
            }

            currentZeroSeatBgUrl = targetUrl
            // The URL type decides between an SVGAImageView and a plain ImageView.
            if (ImageManager.isSvga(targetUrl)) {
                loadSvgaView(targetUrl!!, zero)
            } else {
                loadOtherView(targetUrl!!, zero)
            }
        }
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    /**
     * Tag strings like this are non-empty markers only; the URL is always read from the cache.
     */
    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        eventSubject?.onNext("onRoomDetailInfoEvent")
    }

    fun onEffectShieldChangeEvent(args: EffectShieldChangeEventArgs) {
        Logger.info(TAG, "onEffectShieldChangeEvent")
        eventSubject?.onNext("onEffectShieldChangeEvent")
    }

    fun onRoomBackgroundChangeEvent(args: RoomBackgroundChangeEventArgs) {
        Logger.info(TAG, "onRoomBackgroundChangeEvent  bgZeroseatActiveUrl:${args.bgZeroseatActiveUrl}")
        // This handler alone sends a real URL, and an empty one makes the subscriber clear the
        // background instead of reading the cache.
        eventSubject?.onNext(args.bgZeroseatActiveUrl)
    }

    fun onRoomBackgroundSettingPageDismissEvent(args: RoomBackgroundSettingPageDismissEventArgs) {
        eventSubject?.onNext("onRoomBackgroundSettingPageDismissEvent")
    }

    fun onRoomGameTypeChangeEventArgs(args: RoomGameTypeChangeEventArgs) {
        eventSubject?.onNext("onRoomGameTypeChangeEventArgs")
    }

    fun onRoomTagGroupTypeChangeEventArgs(args: RoomTagGroupTypeChangeEventArgs) {
        eventSubject?.onNext("onRoomTagGroupTypeChangeEventArgs")
    }

    fun onZensaTraSeatPositionChangeEvent(args: ZensaTraSeatPositionChangeEventArgs) {
        // The seat moved, so the same URL must be redrawn at a new topMargin. Clearing the
        // remembered URL bypasses the repeat check.
        currentZeroSeatBgUrl = ""
        eventSubject?.onNext("onZensaTraSeatPositionChangeEvent")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Fills its parent so that topMargin is measured from the container's top.
        rootView = FrameLayout(inflater.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        Logger.debug(TAG, "onCreateView")
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView?.removeAllViews()

        // Later events are dropped through the null subject. The next onViewCreated builds a new
        // subject and subscription.
        eventSubject = null
        currentZeroSeatBgUrl = ""

        // Pairs with the registration in onViewCreated.
        ServiceLocator.get(LiveSlideManager::class.java)?.removeLiveSlideListener(this)
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across later binds.
        if (eventBinder == null) {
            eventBinder = ComponentEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveModel, isNext: Boolean) {
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLiveDetach(container: ViewGroup) {
    }

    override fun onLivePreSelect(model: LiveModel) {
        // Before sliding to another room, the old background is removed. The remembered URL is
        // reset so the new room redraws even when its URL is the same.
        currentZeroSeatBgUrl = ""
        rootView?.removeAllViews()
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveModel) {
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveModel) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated")
        ServiceLocator.get(LiveSlideManager::class.java)?.addLiveSlideListener(this)
        // rootView was already set in onCreateView, so the first emission has a container to draw
        // into.
        initializeView()
    }
}
