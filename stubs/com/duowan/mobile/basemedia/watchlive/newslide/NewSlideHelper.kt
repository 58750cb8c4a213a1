// Stand-in for the host's view helpers (in the slide package): hides a view, or takes a finished
// player view out of its parent; exposure counts a view as shown (the host's statistics: logged).
package com.duowan.mobile.basemedia.watchlive.newslide

import android.view.View
import android.view.ViewGroup
import com.yy.mobile.util.log.Logger

object NewSlideHelper {
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun exposure(view: View) = Logger.info("NewSlideHelper", "exposure ${view.javaClass.simpleName}")
}

object PlayerViewUtils {
    fun recycle(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
