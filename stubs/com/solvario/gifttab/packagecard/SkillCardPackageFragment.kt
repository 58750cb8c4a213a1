// Stand-in for the gift library's package-card page: the skill cards the user holds (the gift
// server's package list), as a tab page.
package com.solvario.gifttab.packagecard

import androidx.core.os.bundleOf
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.QuadeLioPageFragment

class SkillCardPackageFragment : QuadeLioPageFragment() {
    companion object {
        fun newInstance(tab: GiftTabEnum) = SkillCardPackageFragment().apply { arguments = bundleOf(KEY_TAB to tab.name) }
    }
}
