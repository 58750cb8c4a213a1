// Stand-in for the host's bottom-sheet menu model: one menu row's title, icon, red dot and, for a
// play entry, its game-switch item; a popup row's image, tip, switch state (none: no switch) and
// spoken description.
package com.yy.dreamer.bottomsheet.model

import com.yy.mobile.plugin.fennero.ui.gameswitch.data.GameSwitchItem

class MenuInfo(
    var menuName: String? = null,
    menuIcon: Int = 0,
    showRedDot: Boolean = false,
) {
    var resId: Int = menuIcon

    @set:JvmName("changeShowRedDot")
    var showRedDot: Boolean = showRedDot

    var gameSwitchItem: GameSwitchItem? = null

    var imageUrl: String? = null

    var tipsTxt: String? = null

    var isSwitch: Boolean? = null

    var contentDescription: String? = null

    fun setShowRedDot(show: Boolean) {
        showRedDot = show
    }

    override fun toString() = "MenuInfo($menuName, icon=$resId, redDot=$showRedDot)"
}
