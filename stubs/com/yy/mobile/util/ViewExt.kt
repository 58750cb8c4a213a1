// Stand-in for the host's view extensions: hide a view when a condition holds, show it otherwise
// (goneIf), or the other way round (visibleIf).
package com.yy.mobile.util

import android.view.View

fun View.goneIf(condition: Boolean) {
    visibility = if (condition) View.GONE else View.VISIBLE
}

fun View.visibleIf(condition: Boolean) = goneIf(!condition)
