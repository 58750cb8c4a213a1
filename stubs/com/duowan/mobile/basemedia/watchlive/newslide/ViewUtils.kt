// Stand-in for the host's view helpers: takes a view out of its parent.
package com.duowan.mobile.basemedia.watchlive.newslide

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
