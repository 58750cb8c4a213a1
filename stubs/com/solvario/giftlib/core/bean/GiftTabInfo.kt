// Stand-in for the gift library's tab data: a panel tab (its tab, the gift type it lists, its
// title, its index and icons) and the page it shows, by default the library's list of the tab's
// gifts. ComponentVisibilityArgs is the later name of the same data.
package com.solvario.giftlib.core.bean

import com.solvario.giftlib.core.page.ChannelGiftClickEvent
import com.solvario.giftlib.core.page.QuadeLioPageFragment

open class GiftTabInfo(
    val tab: GiftTabEnum,
    val type: GiftType,
    val desc: String,
    val index: Int,
    val iconRes: Int,
    val selectedIconRes: Int,
) {
    open fun createPage(): ChannelGiftClickEvent = QuadeLioPageFragment.newInstance(tab)
}

open class ComponentVisibilityArgs(
    tab: GiftTabEnum, type: GiftType, desc: String, index: Int, iconRes: Int, selectedIconRes: Int,
) : GiftTabInfo(tab, type, desc, index, iconRes, selectedIconRes)
