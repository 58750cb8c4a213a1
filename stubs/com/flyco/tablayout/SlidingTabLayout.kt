// Stand-in for flyco's SlidingTabLayout (not served): a row of tabs, one per page title of a
// ViewPager; a tab tap shows its page (at once when snapping), and the tab of the page shown is
// selected.
package com.flyco.tablayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var snapOnTabClick = false

    /** Whether a tab tap shows its page at once (no scroll). */
    fun setSnapOnTabClick(snap: Boolean) {
        snapOnTabClick = snap
    }

    fun setViewPager(viewPager: ViewPager?) {
        removeAllViews()
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                setOnClickListener { viewPager.setCurrentItem(i, !snapOnTabClick) }
            })
        }
        select(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }
}
