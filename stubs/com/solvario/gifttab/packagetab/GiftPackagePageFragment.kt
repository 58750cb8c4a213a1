// Stand-in for the gift library's package page: the gifts the user holds (the gift server's
// package list), as a tab page.
package com.solvario.gifttab.packagetab

import androidx.core.os.bundleOf
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.QuadeLioPageFragment

class GiftPackagePageFragment : QuadeLioPageFragment() {
    companion object {
        fun newInstance(tab: GiftTabEnum) = GiftPackagePageFragment().apply { arguments = bundleOf(KEY_TAB to tab.name) }
    }
}
