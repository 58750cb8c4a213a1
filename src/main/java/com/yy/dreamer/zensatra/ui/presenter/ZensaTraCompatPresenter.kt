/*
 * Turns room UI events into dialogs, web windows and seat actions for a channel screen that is
 * backed by a ZensaTraCompatComponent. Seat clicks pass a login check before showSeatMenu builds a
 * list dialog. The dialog's items depend on whether the user is the room owner or a manager, and
 * on the seat's lock state as read from ZensaTraService. Emotion and invite events open dialog
 * fragments on the component's activity, and ranking clicks open web dialogs or windows.
 * onEventBind creates one event binder on first use and reuses it, and onEventUnBind releases its
 * bindings.
 */
package com.yy.dreamer.zensatra.ui.presenter

import chatemotion.ChannelChatPresenter

import skillroomevent.EffectConsumer
import skillroomevent.KtvListenerRegistry
import app.model.resource.SeatIndexEvent

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import channelleave.ChannelLeaveApi

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.LocationParams
import com.yy.common.util.AppContextHolder
import com.yy.core.auth.LoginChecker
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.baseroom.common.channelchat.ElvoDexChatEmotionHalfDialog
import com.yy.dreamer.zensatra.core.ZensaTraFeatures
import com.yy.dreamer.zensatra.ui.components.channelcompat.ZensaTraCompatComponent
import com.yy.dreamer.obbevia.inviteseat.RoomInviteUpSeatDialogComponent
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.plugin.fennero.core.ChannelComponentService
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.core.utils.ChannelUtils
import com.yy.mobile.plugin.fennero.ui.IChannelDialogCompat
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.presenter.ChannelPresenter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogItem
import com.yy.peiwan.baseui.widget.toast.Toast
import com.yy.peiwan.util.ClickUtils
import com.yy.peiwan.util.GlobleActivityManager

import roominfo.RoomInfoApi
import zensatra.ZensaTraService

import zensatra.invite.InviteUpSeatWrapper

import locator.ServiceLocator

class ZensaTraCompatPresenter(
    private val component: ZensaTraCompatComponent
) : ChannelPresenter() {

    /**
     * Reads the application context's resources on every access, not the activity's, so strings
     * still resolve when the component has no activity.
     */
    private val resource: Resources
        get() = AppContextHolder.getInstance().appContext.resources
    /**
     * Created on the first onEventBind and kept after unbinding, so later rebinds reuse the same
     * instance.
     */
    private var eventBinder: EventBinder? = null

    /**
     * index is 1-based. isSeatLock is given index - 1, while the lock, unlock, seat-up and invite
     * calls get index unchanged. For index 3 the lock check uses 2, changeSeatLock gets 3, and the
     * title is formatted with 2.
     */
    private fun showSeatMenu(index: Int) {
        val features = DartsApi.getDartsNullable(ZensaTraFeatures::class.java)
        // The features object may be null, and then null == false is false, so seat 1 stays open.
        // Only seat 1 is blocked, and only when canUpBelmeRio() returns false.
        if (features?.canUpBelmeRio() == false && index == 1) {
            Toast.show(resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.str_skill_anchor_is_coming_soon))
            return
        }
        // Seats from index 2 upward get a numbered title using index - 1. Index 1 gets a host-seat
        // title whose string depends on ITemplateManager.isUGC.
        val title = if (index - 1 > 0) {
            resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.str_skill_mic_order, index - 1)
        } else {
            if (ServiceLocator.getCore(ITemplateManager::class.java).isUGC) {
                resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.skill_seat_room_ow)
            } else {
                resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.skill_seat_room_kt)
            }
        }
        // This lock state only decides the stats report. The branches below query isSeatLock
        // again.
        val isSeatLock = ServiceLocator.getCore(ZensaTraService::class.java).isSeatLock(index - 1)
        if (isSeatLock) ChannelStatsUtil.reportEvent("60138247")
        val items = mutableListOf<DialogItem>()
        // Owners and managers get a multi-item menu. Other users get at most one seat-up item.
        if (ServiceLocator.getCore(ZensaTraService::class.java).meIsRoomOw() || ServiceLocator.getCore(ZensaTraService::class.java).meIsManager()) {
            if (ServiceLocator.getCore(ZensaTraService::class.java).isSeatLock(index - 1)) {
                items.add(DialogItem(resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.skill_seat_unlock_seat)) {
                    ServiceLocator.getCore(ZensaTraService::class.java).changeSeatUnLock(index)
                    ChannelStatsUtil.reportEvent("60138262")
                })
                // The combined unlock-and-seat item appears only when getSeatMode() returns 1.
                if (ServiceLocator.getCore(ZensaTraService::class.java).getSeatMode() == 1) {
                    items.add(DialogItem(resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.skill_seat_unlock_take_off_seat)) {
                        ServiceLocator.getCore(ZensaTraService::class.java).unLockAndUpSeat(index)
                        ChannelStatsUtil.reportEvent("60138266")
                    })
                }
            } else {
                items.add(DialogItem(resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.str_skill_seat_menu_seat_up)) {
                    ServiceLocator.getCore(ZensaTraService::class.java).selfUpToSeat(component.lifecycleScope, index)
                    ChannelStatsUtil.reportEvent("60135787")
                })
            }
            // Offered to owners and managers whatever the lock state. It does nothing if the
            // component has no activity at that moment.
            items.add(DialogItem(resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.skill_seat_invite_seat)) {
                getContext()?.let {
                    val sid = ServiceLocator.getCore(ChannelComponentService::class.java)
                    sid.toInviteUpSeat(it, seatIndex = index)
                    ChannelStatsUtil.reportEvent("60138245")
                }
            })
            // The lock item appears only for an unlocked seat, so a locked seat offers unlock
            // items instead.
            if (!ServiceLocator.getCore(ZensaTraService::class.java).isSeatLock(index - 1)) {
                items.add(DialogItem(resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.skill_seat_lock_seat)) {
                    ServiceLocator.getCore(ZensaTraService::class.java).changeSeatLock(index)
                    ChannelStatsUtil.reportEvent("60138263")
                })
            }
        } else {
            // A locked seat shows a toast to a regular user and returns before any dialog is
            // built.
            if (ServiceLocator.getCore(ZensaTraService::class.java).isSeatLock(index - 1)) {
                Toast.show(getContext()?.resources?.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.skill_seat_tips_seat_is_locked))
                return
            } else {
                items.add(DialogItem(resource.getString(com.yy.dreamer.plugin.dreamerbaseroomx.R.string.str_skill_seat_menu_seat_up)) {
                    ServiceLocator.getCore(ZensaTraService::class.java).selfUpToSeat(component.lifecycleScope, index)
                    ChannelStatsUtil.reportEvent("60135787")
                })
            }
        }
        // If getDialogManager() returns null, the safe call skips the dialog and the built items
        // are dropped.
        ServiceLocator.getCore(IChannelDialogCompat::class.java).getDialogManager()?.showListDialog(
            title,
            items,
            resource.getString(com.garvato.core.R.string.str_cancel)
        )
    }

    /**
     * Casts the component to BaseRoomComponent. The cast throws if the component is not one, and
     * the result is null when no activity is attached.
     */
    private fun getContext(): Context? {
        return (component as BaseRoomComponent).activity
    }

    /**
     * Returns without showing anything when there is no activity. Otherwise it passes
     * isExtraType() to the half dialog under KEY_EXTRA_TYPE.
     */
    fun onMiniGameChatEmotionEvent(args: ChannelChatPresenter) {
        Logger.info("ZensaTraCompatPresenter", "onMiniGameChatEmotionHalfDialogEvent")
        val activity =
            (component as BaseRoomComponent).activity ?: return
        val bundle = Bundle()
        bundle.putBoolean("KEY_EXTRA_TYPE", args.isExtraType())
        ClickUtils.showDialogFragment(
            activity,
            activity.supportFragmentManager,
            bundle,
            ElvoDexChatEmotionHalfDialog::class.java,
            "ElvoDexChatEmotionHalfDialog"
        )
    }

    //收到上麦邀请
    fun onRoomInviteSeatEvent(args: InviteUpSeatWrapper) {
        Logger.info("ZensaTraCompatPresenter", "onRoomReceiveInviteSeatEvent args:$args")
        val activity =
            (component as BaseRoomComponent).activity ?: return
        val bundle = Bundle()
        // The invite info is stored as a Serializable under extra_bean for the dialog fragment to
        // read.
        bundle.putSerializable("extra_bean", args.inviteInfo)
        ClickUtils.showDialogFragment(
            activity,
            activity.supportFragmentManager,
            bundle,
            RoomInviteUpSeatDialogComponent::class.java,
            "RoomInviteUpSeatDialogComponent"
        )
    }

    //点击ktv热力榜
    fun onKtvRankingClickEvent(args: KtvListenerRegistry) {
        // roomId and subSid are only logged here, and the ranking URL is used unchanged.
        val roomId = ServiceLocator.getCore(RoomInfoApi::class.java).roomId
        val subSid = ServiceLocator.getCore(ChannelLeaveApi::class.java).currentSubSid
        val url = ChannelUtils.KTV_RANKING_URL
        Logger.info("ZensaTraCompatPresenter", "onKtvRankingClickEventArgs : roomid=$roomId , subSid=$subSid")
        // Uses the global top activity rather than the component's activity. If there is none, no
        // web dialog is shown.
        val topActivity = GlobleActivityManager.lifeCallback.getTopActivity()
        if (topActivity != null) {
            val locationParams = LocationParams()
            locationParams.actUrl = url
            locationParams.actKey = "ktv_ranking_list"
            // A dim amount of 0.2 keeps the room partly visible behind the web dialog, and
            // needLoading false is passed through the bundle.
            locationParams.dimAmount = 0.2f
            val bundle = Bundle()
            bundle.putBoolean("needLoading", false)
            WebDialogHelper.showWebDialog(topActivity, url, "location_params", locationParams, bundle)
        }
    }

    //点击小时榜
    fun onZensaTraRankingHoursClickEvent(args: EffectConsumer) {
        val roomId = ServiceLocator.getCore(RoomInfoApi::class.java).roomId
        val subSid = ServiceLocator.getCore(ChannelLeaveApi::class.java).currentSubSid
        // Uri.Builder encodes and appends the room id. A base URL ending in ?a=b with room id 123
        // becomes ...?a=b&roomid=123, and one with no query gains ?roomid=123.
        var urlWithRoomId = Uri.parse(ChannelUtils.SKILL_RANKING_HOURS_URL).buildUpon()
            .appendQueryParameter("roomid", roomId.toString())
            .build().toString()
        Logger.debug("ZensaTraCompatPresenter", "onZensaTraRankingHoursClickEvent : $urlWithRoomId")
        Logger.info("ZensaTraCompatPresenter", "onZensaTraRankingHoursClickEvent : roomid=$roomId , subSid=$subSid")
        // Opens the ranking page in a centred web window with the same 0.2 dim amount as the KTV
        // dialog.
        ProfileService.openWebWindow(urlWithRoomId, WinType.Center.type, dimAmount = 0.2f)
    }

    //点击麦位
    fun onZensaTraSeatItemClickEvent(args: SeatIndexEvent) {
        // The seat menu is built only inside the callback handed to LoginChecker.checkLogin,
        // together with the tag string. The menu therefore appears only when that checker invokes
        // the callback.
        LoginChecker.checkLogin({
            val index = args.index//从1开始
            Logger.info("ZensaTraCompatPresenter", "onZensaTraSeatItemClickEvent index=$index")
            showSeatMenu(index)
        }, "10715_0001")
    }

    /**
     * super runs first. The binder is then created once and bound to this presenter, so repeated
     * bind calls do not create new binders.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = PermanentWebViewEventBinder()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Unbinds but keeps the instance, so the next onEventBind binds the same binder again.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    companion object
}
