package com.yy.dreamer.zensatra.effect

import android.graphics.Point

/**
 * Moves a point by a view's half size: to the view's centre from its top-left, or back.
 */
object GreetEventBinder {
    /** The top-left that puts a view's centre (half size [center]) at [pos]. */
    fun computeCenterPointOffset(pos: Point, center: Point): Point = Point(pos.x - center.x, pos.y - center.y)

    /** The centre of a view (half size [center]) whose top-left is [leftTop]. */
    fun computeCenterPosition(leftTop: Point, center: Point): Point = Point(leftTop.x + center.x, leftTop.y + center.y)
}
