/*
 * Backs a two-page pager inside the package tab. Position 0 shows the gift package page and any
 * other position shows the skill card page. getItem records each fragment it creates by position,
 * so getPageFragment can find the page later.
 */
package com.yy.dreamer.zensatra.core.gift

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.QuadeLioPageFragment
import com.solvario.gifttab.packagecard.SkillCardPackageFragment
import com.solvario.gifttab.packagetab.GiftPackagePageFragment

class PackagePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val tabTitles = mutableListOf("礼物", "互动")
    private val pageFragments = mutableMapOf<Int, QuadeLioPageFragment>()

    /**
     * Returns null for a position whose page the pager has not yet created.
     */
    fun getPageFragment(position: Int) = pageFragments[position] as QuadeLioPageFragment?


    override fun getCount(): Int = tabTitles.size

    /**
     * The titles list fixes the count at 2, so only 0 and 1 are asked for here.
     */
    override fun getItem(position: Int) = when (position) {
        0 -> {
            GiftPackagePageFragment.newInstance(GiftTabEnum.Package)
        }
        else -> {
            SkillCardPackageFragment.newInstance(GiftTabEnum.PackageCard)
        }
    }.also { pageFragments[position] = it }

    override fun getPageTitle(position: Int) = tabTitles[position]
}
