/*
 * Tile for leaving a seat. It is shown only when the ZensaTra service resolves and reports the
 * current user as both a manager and seated, and it is hidden otherwise. A click asks the service
 * to leave the seat within the host activity's lifecycle scope, then dismisses the panel.
 */
package com.yy.dreamer.zensatra.ui.components.centercontrol.views

import zensatra.ZensaTraService as IZensaTraCore
import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.baseroom.common.centercontrol.views.BaseOperaView
import com.yy.dreamer.plugin.dreamerbaseroomx.R

class DownSeatActionView(context: Context) : BaseOperaView(context) {

    override fun doLogic() {
        val zensaTraService = DartsApi.getDartsNullable(IZensaTraCore::class.java)

        if (zensaTraService != null &&
            zensaTraService.meIsManager() &&
            zensaTraService.meInSeat()
        ) {
            this.visibility = View.VISIBLE

            getVText().text = "下座"
            getVIcon().setImageResource(R.drawable.drbase_icon_down_seat_menu)

            setOnClickListener(::onDownSeatClick)
        } else {
            this.visibility = View.GONE
        }
    }

    private fun onDownSeatClick(v: View) {
        // If the delegate, activity or service is missing, the request is skipped but the panel is
        // still dismissed below.
        getDelegate()?.provideActivity()?.let {
            it.lifecycleScope?.let { scope ->
                DartsApi.getDartsNullable(IZensaTraCore::class.java)
                    ?.selfDownSeat(scope)
            }
        }
        getDelegate()?.dismissTarget()
    }
}
