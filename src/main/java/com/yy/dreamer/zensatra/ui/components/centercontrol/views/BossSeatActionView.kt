/*
 * Boss-seat toggle tile for the center-control panel. doLogic picks the open or closed icon from
 * the current switch config and wires the click handler. The click handler requests the opposite
 * state and dismisses the panel. While the view is attached it listens for BossSeatEvent on the
 * main thread and reruns doLogic, so the icon follows switch events rather than the click itself.
 */
package com.yy.dreamer.zensatra.ui.components.centercontrol.views

import bossseat.BossSeatService
import roomkeys.ZensaTraKeys
import roomevent.BossSeatEvent
import android.content.Context
import android.view.View
import com.yy.dreamer.baseroom.common.centercontrol.views.BaseOperaView
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPlugin as SwitchPluginService
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import locator.ServiceLocator

class BossSeatActionView(context: Context) : BaseOperaView(context) {

    /**
     * Held between attach and detach so the bus listener can be disposed; it is null while the
     * view is detached.
     */
    private var switchSubscription: Disposable? = null


    override fun doLogic() {
        val resId =
            if (ServiceLocator.get(SwitchPluginService::class.java)
                    .getSwitchConfig(ZensaTraKeys.SwitchKeys.getBossSeatKey())
            ) {
                R.drawable.drbase_ic_boss_open
            } else {
                R.drawable.drbase_ic_boss_close
            }

        getVIcon().setImageResource(resId)
        getVText().text = "老板位"

        // doLogic reruns on every event, and setting the listener again simply replaces the
        // previous one.
        setOnClickListener(::onSwitchClick)
    }

    private fun onSwitchClick(v: View) {
        // The switch is read again at click time rather than cached, so the request is the inverse
        // of the current config: on sends 0 and off sends 1.
        if (ServiceLocator.get(SwitchPluginService::class.java)
                .getSwitchConfig(ZensaTraKeys.SwitchKeys.getBossSeatKey())
        ) {
            ChannelStatsUtil.reportStat("0027")
            ServiceLocator.get(BossSeatService::class.java).reqBossSeatSwitch(0)
        } else {
            ChannelStatsUtil.reportStat("0026")
            ServiceLocator.get(BossSeatService::class.java).reqBossSeatSwitch(1)
        }

        getDelegate()?.dismissTarget()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeSwitchEvent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        switchSubscription?.dispose()
        switchSubscription = null
    }

    private fun subscribeSwitchEvent() {
        // Disposes any earlier subscription first, so repeated attaches do not stack listeners.
        switchSubscription?.dispose()

        switchSubscription = EventBus.getDefault()
            .observeEvent(BossSeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                onSwitchEvent(it)
            })
    }

    private fun onSwitchEvent(event: BossSeatEvent) {
        doLogic()
    }
}
