/*
 * Tile for resetting the charm value. A click only opens a confirmation dialog through the
 * delegate. The reset itself is left to ResetCharmCallback, which receives this view and so can
 * reach charmService.
 */
package com.yy.dreamer.zensatra.ui.components.centercontrol.views

import android.content.Context
import android.view.View
import com.yy.common.http.HttpManager
import com.yy.dreamer.baseroom.common.centercontrol.views.BaseOperaView
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.repository.HomeHostProvider
import zensatra.api.ZensaTraService

class ResetCharmActionView(context: Context) : BaseOperaView(context) {

    /**
     * Created for each view instance at construction, against the host supplied by
     * HomeHostProvider.
     */
    internal val charmService: ZensaTraService =
        HttpManager.getInstance().getService(
            HomeHostProvider.HomeHostHolder.get().getHost(),
            ZensaTraService::class.java
        )

    init {
        // Reported once for each instance, at construction time.
        ChannelStatsUtil.reportStat("0024")
    }

    override fun doLogic() {
        getVText().text = "重置心动值"
        getVIcon().setImageResource(R.drawable.drbase_icon_reset_charm_menu)
        setOnClickListener(::onResetClick)
    }

    private fun onResetClick(v: View) {
        // Without a delegate the click does nothing.
        getDelegate()?.apply {
            showConfirm(
                "是否清除心动值？",
                false,
                ResetCharmCallback(this@ResetCharmActionView)
            )
        }
    }
}
