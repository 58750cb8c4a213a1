// Stand-in for the host's vertical marquee: shows its items one after another (each for a few
// seconds, sliding up), from the one shown (displayedChild) on.
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewFlipper

class VerticalMarqueeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
    }

    /** Shows [items] in place of the ones before ([scale]: whether an item is scaled to fit; here none is). */
    fun setItems(items: List<View>, scale: Boolean) {
        removeAllViews()
        items.forEach { addView(it) }
    }

    fun startMarquee() {
        if (childCount > 1) startFlipping()
    }
}
