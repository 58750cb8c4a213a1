/*
 * Drives one mic action TextView inside a popup. bind stores the view and popup and subscribes,
 * after which each user state change reruns onUserStateChanged to restyle the button and swap its
 * click listener. The click handlers send seat and wait-list requests through ZensaTraService on
 * the popup's lifecycleScope. The cancel-wait path shows a toast on success. clearSubscriptions
 * drops both references, so later state changes and clicks do nothing.
 */
package com.yy.dreamer.zensatra.ui.components.waitlist

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.zensatra.userstate.UserStateWatcher
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.userstate.UserState
import com.yy.mobile.bizmodel.login.LoginHelper
import zensatra.ZensaTraService
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.baseui.widget.toast.Toast
import kotlinx.coroutines.launch
import coroutine.awaitResult

/**
 * Presenter for the skill room mic action button
 * Manages button state and click handling based on user state changes
 */
class SkillMicBtnPresenter : UserStateWatcher() {
    
    /**
     * Set together with popupComponent in bind and cleared together in clearSubscriptions; null
     * means unbound.
     */
    private var actionView: TextView? = null
    private var popupComponent: DreamerBasePopupComponent? = null

    /**
     * Calls super first, then nulls the view and popup so neither is held after unsubscribing.
     */
    override fun clearSubscriptions() {
        super.clearSubscriptions()
        actionView = null
        popupComponent = null
    }

    /**
     * A missing view or ZensaTraService leaves the button and its listener unchanged.
     */
    override fun onUserStateChanged(state: UserState) {
        val view = actionView ?: return
        val zensaTraService = DartsApi.getDartsNullable(ZensaTraService::class.java) ?: return
        // If host, hide the mic action button
        if (zensaTraService.meIsCompere()) {
            view.visibility = View.GONE
            return
        }
        // Each branch either returns early, leaving the old listener in place, or yields the
        // listener applied at the end. Styling needs the popup's resources, but in the NO_LOGIN,
        // IN_SEAT and else branches the listener is replaced even without them.
        val clickAction = when (state) {
            // Hides the button but keeps whatever listener an earlier state installed.
            UserState.IS_MANAGER -> {
                view.visibility = View.GONE
                return
            }
            UserState.NO_LOGIN -> {
                popupComponent?.resources?.let { res ->
                    view.visibility = View.VISIBLE
                    view.text = res.getString(R.string.login_to_participate)
                    view.setTextColor(res.getColor(R.color.white))
                    view.background = res.getDrawable(R.drawable.skill_bg_user_action_not_login_btn)
                }
                
                // The login-prompt button only dismisses the popup.
                View.OnClickListener {
                    dismissPopup()
                }
            }
            UserState.IN_SEAT -> {
                popupComponent?.resources?.let { res ->
                    view.visibility = View.VISIBLE
                    view.text = res.getString(R.string.skill_mic_in_action)
                    view.setTextColor(res.getColor(R.color.white))
                    view.background = res.getDrawable(R.drawable.skill_bg_user_action_not_login_btn)
                }
                
                View.OnClickListener {
                    onLeaveSeatClick(zensaTraService)
                }
            }
            UserState.IN_WAIT_LIST -> {
                // Unlike the other branches, a missing popup or resources returns before the
                // listener swap.
                val comp = popupComponent ?: return
                val res = comp.resources ?: return
                view.visibility = View.VISIBLE
                view.text = "取消候场"
                view.setTextColor(res.getColor(R.color.color_FFFFFFB3))
                view.background = res.getDrawable(R.drawable.skill_bg_user_action_cancel_market_btn)
                
                View.OnClickListener {
                    // The view is passed so the label is read at click time for the toast text.
                    onCancelWaitClick(view, zensaTraService)
                }
            }
            else -> {
                popupComponent?.resources?.let { res ->
                    view.visibility = View.VISIBLE
                    // A manager gets mic_off when seat mode is not 1; in mode 1 they get mic_on if
                    // a seat is free, else no_empty_seat. Others get mic_off unless seat mode is 2
                    // with no free seat. For example, a non-manager in mode 2 with no empty seat
                    // sees no_empty_seat, while in mode 3 they see mic_off.
                    val label = when {
                        zensaTraService.meIsManager() -> {
                            if (zensaTraService.getSeatMode() != 1) {
                                res.getString(R.string.skill_stage_mic_off)
                            } else if (zensaTraService.hasEmptySeat()) {
                                res.getString(R.string.skill_stage_mic_on)
                            } else {
                                res.getString(R.string.no_empty_seat)
                            }
                        }
                        zensaTraService.getSeatMode() != 2 || zensaTraService.hasEmptySeat() -> {
                            res.getString(R.string.skill_stage_mic_off)
                        }
                        else -> {
                            res.getString(R.string.no_empty_seat)
                        }
                    }
                    
                    view.text = label
                    view.setTextColor(res.getColor(2131099654))
                    view.background = res.getDrawable(R.drawable.skill_bg_live_action_up_seat_btn)
                }
                
                View.OnClickListener {
                    onUpSeatClick(zensaTraService)
                }
            }
        }
        
        // Applied once after the when, so every branch that does not return replaces the previous
        // listener.
        view.setOnClickListener(clickAction)
    }

    private fun dismissPopup() {
        popupComponent?.dismissAllowingStateLoss()
    }

    /**
     * Does nothing once the popup reference is cleared; otherwise the popup's scope goes to
     * selfDownSeat.
     */
    private fun onLeaveSeatClick(service: ZensaTraService) {
        popupComponent?.lifecycleScope?.let { scope ->
            service.selfDownSeat(scope)
        }
    }

    private fun onCancelWaitClick(button: TextView, service: ZensaTraService) {
        popupComponent?.lifecycleScope?.let { scope ->
            val label = button.text
            scope.launch {
                val rsp = awaitResult(this) {
                    service.removeUserInWaitList(LoginHelper.getUid())
                }
                
                // Null or failed responses end silently; only a success shows a toast.
                if (rsp == null || !rsp.isSuccess()) return@launch
                
                val defaultText = buildString {
                    append("已")
                    append(label)
                }
                
                // Prefers the response message, falling back to the fixed prefix joined to the
                // captured label.
                Toast.show(rsp.msg ?: defaultText)
            }
        }
    }

    private fun onUpSeatClick(service: ZensaTraService) {
        popupComponent?.lifecycleScope?.let { scope ->
            service.selfUpToSeat(scope, null)
        }
    }

    /**
     * Bind a TextView to be managed by this presenter
     * @param view The TextView to manage
     * @param frag The parent popup component
     */
    fun bind(view: TextView, frag: DreamerBasePopupComponent) {
        actionView = view
        popupComponent = frag
        // Both fields are assigned before subscribing, so any state callback that follows finds
        // them set.
        subscribeToChanges()
    }

    /**
     * Always reports true to the UserStateWatcher base.
     */
    override fun isManagerRole(): Boolean = true

}
