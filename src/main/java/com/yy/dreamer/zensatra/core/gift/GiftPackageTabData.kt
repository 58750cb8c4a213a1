/*
 * Describes the package tab of the gift panel. The tab enum and gift type are fixed to Package,
 * and only the name, position and icons vary per instance.
 */
package com.yy.dreamer.zensatra.core.gift

import androidx.annotation.DrawableRes

import com.solvario.giftlib.core.bean.ComponentVisibilityArgs
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.bean.GiftType
import com.solvario.giftlib.core.page.ChannelGiftClickEvent

class GiftPackageTabData(
    name: String,
    index: Int,
    @DrawableRes iconRes: Int,
    @DrawableRes selectedIconRes: Int
) :
    ComponentVisibilityArgs(
        GiftTabEnum.Package,
        GiftType.PACKAGE,
        name,
        index,
        iconRes,
        selectedIconRes
    ) {
    /**
     * The fragment is lazy, so createPage builds it on first use and returns that same instance
     * afterwards.
     */
    private val packageFragment: GiftPackagerPagerFragment by lazy { GiftPackagerPagerFragment() }

    override fun createPage(): ChannelGiftClickEvent {
        return packageFragment
    }
}
