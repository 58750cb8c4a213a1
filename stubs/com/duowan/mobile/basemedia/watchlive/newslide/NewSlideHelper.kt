// Stand-in for the host's view helpers (in the slide package): hides a view, or takes a finished
// player view out of its parent.
package com.duowan.mobile.basemedia.watchlive.newslide

import android.view.View
import android.view.ViewGroup

object NewSlideHelper {
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}

object PlayerViewUtils {
    fun recycle(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
