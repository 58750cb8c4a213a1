package com.yy.dreamer.zensatra.effect

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.util.log.Logger

fun View.toCenterPositionLogged(leftTopPos: Point, tag: String): Point {
    // Integer halves, so a 101-pixel-wide view gives a center x of 50.
    val centerPos = Point(this.width / 2, this.height / 2)
    val curPos = GreetEventBinder.computeCenterPointOffset(leftTopPos, centerPos)
    Logger.d(
        "Views",
        "$tag before:$leftTopPos afterMoveCenter2:$curPos ${this.width} ${this.height}"
    )
    return curPos
}

fun View.toCenterPosition(leftTopPos: Point): Point {
    val centerPos = Point(this.width / 2, this.height / 2)
    val curPos = GreetEventBinder.computeCenterPosition(leftTopPos, centerPos)
    return curPos
}

fun View.getPositionInParent(): Point {
    if (this.parent == null) {
        Logger.w("Views", "getPositionInParent but parent null")
        // (-1, -1) marks a detached view; the cast below assumes the parent is a ViewGroup.
        return Point(-1, -1)
    }
    return this.getPositionInRelative(this.parent as ViewGroup)
}

fun View.getPositionInRelative(relative: ViewGroup): Point {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    val parentLocation = IntArray(2)
    relative.getLocationOnScreen(parentLocation)
    // Difference of screen coordinates, so relative need not be the direct parent: view at (300,
    // 500), relative at (100, 200) gives (200, 300).
    val position = Point(
        location[0] - parentLocation[0],
        location[1] - parentLocation[1]
    )
    return position
}

fun View.setTopMargin(top: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin, top,
            layoutParams.rightMargin, layoutParams.bottomMargin
        )
    }
}
