/*
 * When invoked, resets the charm of the current top and sub channel through view's charmService.
 * It logs every reply, toasts the reply's message when it is not a success, and only logs errors.
 */
package com.yy.dreamer.zensatra.ui.components.centercontrol.views

import channelleave.ChannelLeaveApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast

/**
 * The confirmed charm reset of [view]: resets the charm of the current channel's seats.
 */
class ResetCharmCallback(private val view: ResetCharmActionView) : () -> Unit {
    override fun invoke() {
        // With no ChannelLeaveApi available, nothing is sent.
        val channel = DartsApi.getDartsNullable(ChannelLeaveApi::class.java) ?: return
        view.charmService.resetCharm(channel.currentTopSid, channel.currentSubSid).subscribe({
            Logger.info("ResetCharmCallback", "resetCharm result=${it.result} msg=${it.msg}")
            if (!it.isSuccess) Toast.show(it.msg)
        }, { Logger.errorWithCause("ResetCharmCallback", "resetCharm", it) })
    }
}
