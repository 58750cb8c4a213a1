/*
 * Stateless helpers that shift positions by half a view's size via GreetEventBinder, measure a
 * view's offset inside a container from screen coordinates, and set a view's top margin; results
 * assume the views are already laid out.
 */
package com.yy.dreamer.zensatra.effect

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.util.log.Logger

object ViewPositionUtils {

fun toCenterPositionLogged(view: View, leftTopPos: Point, tag: String): Point {
    // Half the view size, e.g. a 100x60 view gives (50, 30).
    val centerPos = Point(view.width / 2, view.height / 2)
    val curPos = GreetEventBinder.computeCenterPointOffset(leftTopPos, centerPos)
    Logger.d(
        "Views",
        "$tag before:$leftTopPos afterMoveCenter2:$curPos ${view.width} ${view.height}"
    )
    return curPos
}

fun toCenterPosition(view: View, leftTopPos: Point): Point {
    val centerPos = Point(view.width / 2, view.height / 2)
    val curPos = GreetEventBinder.computeCenterPosition(leftTopPos, centerPos)
    return curPos
}

fun getPositionInParent(view: View): Point {
    if (view.parent == null) {
        Logger.w("Views", "getPositionInParent but parent null")
        // (-1, -1) signals a detached view.
        return Point(-1, -1)
    }
    return getPositionInRelative(view, view.parent as ViewGroup)
}

fun getPositionInRelative(view: View, relative: ViewGroup): Point {
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val parentLocation = IntArray(2)
    relative.getLocationOnScreen(parentLocation)
    // Difference of screen locations, e.g. a view at (120, 300) inside a container at (20, 100)
    // gives (100, 200).
    val position = Point(
        location[0] - parentLocation[0],
        location[1] - parentLocation[1]
    )
    return position
}

fun setTopMargin(view: View, top: Int) {
    // Layout params of any other type leave the view unchanged.
    if (view.layoutParams is ViewGroup.MarginLayoutParams) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin, top,
            layoutParams.rightMargin, layoutParams.bottomMargin
        )
        view.layoutParams = layoutParams
    }
}
}
