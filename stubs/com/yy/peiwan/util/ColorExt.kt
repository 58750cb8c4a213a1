// Stand-in for the host's colour helpers: a colour resource of the app, as an extension of its id
// (color(), also reached as toColor()).
package com.yy.peiwan.util

fun Int.color(): Int = ColorUtils.getColor(this)

fun Int.toColor(): Int = ColorUtils.getColor(this)
