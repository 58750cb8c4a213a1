/*
 * Bottom-sheet menu entry that opens a seat-mode picker and sends show and click statistics.
 * onCreate reports the show. onClick replaces any open dialog and reads the current mode from
 * ZensaTraService, using 1 when no service is available. When the user picks a different mode, it
 * calls updateSeatMode in the activity's lifecycleScope and toasts the result. Both reports pass
 * through a throttle map kept in the companion object and shared by every instance.
 */
package com.yy.dreamer.zensatra.manager.menu.bottom

import bottommenu.BaseMenuItem
import bottommenu.MenuClickCallback
import zensatra.ZensaTraService
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import kotlinx.coroutines.launch
import statistics.StatisticsService
import tv.athena.util.ContextHolder
import toast.ToastUtil

class SeatModeActionMenu : BaseMenuItem() {
    private var dialog: DialogManager? = null
    init {
        setData(MenuInfo(ContextHolder.getContext().getString(R.string.skill_seat_mode), R.drawable.drbase_ic_seat_mode_menu))
    }

    companion object {
        /**
         * Keyed by event id and shared by all instances, so the throttle spans every menu of this
         * type; entries are never removed.
         */
        private val lastClickTimes: MutableMap<String, Long> = mutableMapOf()

        /**
         * A missing key counts as time 0. With interval 300, calls at uptimes 1000 and 1200 give
         * false and then true, and the throttled call keeps 1000 stored, so a call at 1301 passes
         * again.
         */
        private fun isThrottled(key: String, interval: Long): Boolean {
            val lastClickTime = lastClickTimes[key] ?: 0L
            val currentTime = SystemClock.uptimeMillis()
            val isThrottled = (currentTime - lastClickTime) < interval
            if (!isThrottled) {
                lastClickTimes[key] = SystemClock.uptimeMillis() // 只有在未被节流时才更新时间
            }
            return isThrottled
        }
    }

    private fun reportSeatModeClick() {
        Logger.debug("SeatModeActionMenu", "60132779, n2212")
        // The debug log above runs before this check, so throttled clicks are still logged.
        if (isThrottled("60132779", 300)) {
            return
        }
        DartsApi.getDartsNullable(StatisticsService::class.java)?.sendEventStatistic("60132779", "n2212", ChannelStatsUtil.ChannelUtils.getChannelInfo())
    }

    private fun reportSeatModeShow() {
        Logger.debug("SeatModeActionMenu", "60132778, n2212")
        if (isThrottled("60132778", 600)) {
            return
        }
        DartsApi.getDartsNullable(StatisticsService::class.java)?.sendEventStatistic("60132778", "n2212", ChannelStatsUtil.ChannelUtils.getChannelInfo())
    }

    override fun onCreate() {
        reportSeatModeShow()
    }

    override fun onClick(activity: FragmentActivity?, callback: MenuClickCallback) {
        activity?.run {
            // Closes a dialog left from an earlier click before the reference is overwritten.
            dialog?.dismissDialog()
            dialog = DialogManager(this)
            val title = this.getString(R.string.skill_seat_mode)
            // cancel text from the shared base api resources
            val cancelText = this.getString(1074331728)
            val seatMode = DartsApi
                .getDartsNullable(ZensaTraService::class.java)?.getSeatMode()
                ?: 1
            val item = KtvSeatListener(this, seatMode, object : PermanentWebViewEventBinder {
                override fun onClick(mode: Int) {
                    Logger.info("SeatModeActionMenu", "click update mode:$mode from $seatMode")
                    dialog?.dismissDialog()
                    // Picking the mode already in effect only closes the dialog, with no request
                    // and no toast.
                    if (mode != seatMode) {
                        // The coroutine is tied to the activity's lifecycle, so destroying the
                        // activity cancels the update's result handling and its toast.
                        lifecycleScope.launch {
                            val entity = DartsApi
                                .getDartsNullable(ZensaTraService::class.java)?.updateSeatMode(mode)
                            // A null entity, as when no service is available, shows the failure
                            // message.
                            val messageRes = if (entity?.isSuccess() == true)
                                R.string.skill_seat_mode_change_success
                            else
                                R.string.skill_seat_mode_change_failed
                            ToastUtil.show(messageRes)
                        }
                    }
                }
            })
            dialog?.showOptions(title, listOf(item), emptyList(), cancelText, null)
        }
        // Runs even when activity is null, and the click is always reported to the callback as
        // finished.
        reportSeatModeClick()
        callback.onClickFinished(true)

    }

    override fun onDestroy() {
        // Closes the dialog so it does not stay on screen after the menu item is torn down.
        dialog?.dismissDialog()
        super.onDestroy()
    }

}
