/*
 * Builds a bottom-menu entry whose red-dot flag is read once, when the item is constructed, from
 * RedDotService for the send-red-packet module. A click opens the send URL in a half-bottom window
 * and reports completion to the callback. It then clears the red dot, but only if the item was
 * built with the dot showing. onCreate and onClick each report their own stat flag.
 */
package com.yy.dreamer.zensatra.ui.components.button

import bottommenu.BaseMenuItem
import bottommenu.MenuClickCallback
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.ugcliveroom.RedDotService
import com.duowan.mobile.ugcliveroom.entity.RedDotType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.bean.WinType
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.mobile.plugin.fennero.core.utils.ChannelUtils
import com.yy.mobile.util.log.Logger

class RedPackageMenu : BaseMenuItem() {

    init {
        Logger.debug("SendRedPackageMenu", "init")
        val redDotService = DartsApi.getDartsNullable(RedDotService::class.java)
        // If RedDotService cannot be resolved the dot defaults to hidden, so building the item
        // does not depend on the service being present.
        val showRedDot = redDotService?.findHasUnReadByModuleId(RedDotType.HD_TOOL_SEND_RED_PACKET.value) ?: false
        Logger.debug("SendRedPackageMenu", "showRedDot:$showRedDot")
        data = MenuInfo(
            menuName = "发红包",
            menuIcon = R.drawable.drbase_ic_red_package,
            showRedDot = showRedDot
        )
    }

    override fun onClick(activity: FragmentActivity?, callback: MenuClickCallback) {
        Logger.debug("SendRedPackageMenu", "onClick url:${ChannelUtils.SEND_RED_PACKET_URL}")
        // The third argument evaluates to about 75.3 and the fourth is zero.
        ProfileService.openWindow(
            ChannelUtils.SEND_RED_PACKET_URL,
            WinType.HalfBottom.type,
            0.75301206f * 100,
            0.0f
        )

        callback.onClickFinished(true)
        // Runs after the callback and relies on the showRedDot value captured at init rather than
        // a fresh query, so a dot that appeared after construction is not cleared here.
        markRedDotRead()
        ChannelStatsUtil.reportStatWithFlag("60139553")
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info("SendRedPackageMenu", "onCreate")
        ChannelStatsUtil.reportStatWithFlag("60139554")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("SendRedPackageMenu", "onDestroy")
    }

    private fun markRedDotRead() {
        // Returns early on null data or a hidden dot, so the read request is sent only when a dot
        // was actually shown.
        val redPackage = data ?: return
        if (!redPackage.showRedDot) {
            return
        }
        Logger.info("SendRedPackageMenu", "reportClickPermission")
        DartsApi.getDartsNullable(RedDotService::class.java)?.markRedDotReadReq(RedDotType.HD_TOOL_SEND_RED_PACKET.value)
    }

    companion object {
    }
}
