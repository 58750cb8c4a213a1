/*
 * Bottom-menu entry that opens the public-chat float window settings dialog and clears the
 * matching red dot. The init block asks RedDotService for the unread state once, when the item is
 * built, and stores it in the MenuInfo. onClick shows the dialog, then marks the dot read, then
 * reports the click as finished.
 */
package com.yy.dreamer.zensatra.ui.components.button

import bottommenu.BaseMenuItem
import bottommenu.MenuClickCallback

import androidx.fragment.app.FragmentActivity

import com.duowan.mobile.ugcliveroom.RedDotService
import com.duowan.mobile.ugcliveroom.entity.RedDotType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.util.log.Logger

public class FloatWindowSettingsButton:BaseMenuItem() {

    private fun reportClickPermission() {
        // This checks the flag stored in init, so the read request is sent only if a dot was
        // unread when this item was built. If RedDotService is missing, the call does nothing.
        if (data?.showRedDot == true) {
            Logger.info("FloatWindowSettingsButton", "reportClickPermission")
            val redDotService = DartsApi.getDartsNullable(RedDotService::class.java)
            redDotService?.markRedDotReadReq(RedDotType.UGC_PUBLIC_CHAT.value)
        }
    }

    override fun onClick(activity: FragmentActivity?, callback: MenuClickCallback) {
        super.onClick(activity, callback)
        Logger.info("FloatWindowSettingsButton","click")
        activity?.supportFragmentManager?.let {
            FloatWindowSettingsDialogFragment.show(it)
        }
        reportClickPermission()
        callback.onClickFinished(true)
    }

    init {
        val hasRedDot = DartsApi.getDartsNullable(RedDotService::class.java)?.findHasUnReadByModuleId(RedDotType.UGC_PUBLIC_CHAT.value)?:false
        Logger.debug("FloatWindowSettingsButton", "showRedDot:$hasRedDot")
        data = MenuInfo("公屏浮窗", R.drawable.drbase_ic_float_window,hasRedDot)
    }

    companion object
}
