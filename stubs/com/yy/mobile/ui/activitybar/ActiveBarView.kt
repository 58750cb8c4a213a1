// Stand-in for the host's activity bar: whether it shows now (the host sets it as it shows or hides).
package com.yy.mobile.ui.activitybar

object ActiveBarView {
    @JvmStatic
    var visibleState: Boolean = false
}
