// Stand-in for the host's room slide: a view told just before a slide first detaches the room's
// views (so it may keep what that detach would release).
package com.yy.mobile.ui.widget

interface LiveSelectDetachListener {
    fun onLiveSelectFirstDetachBefore()
}
