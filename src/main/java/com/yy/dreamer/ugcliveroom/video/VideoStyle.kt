package com.yy.dreamer.ugcliveroom.video

/**
 * order equals the declaration position, from 0 for NONE to 4 for ONE.
 */
enum class VideoStyle(val order:Int) {

    NONE(0),
    LEFT(1), // 左 order=1
    RIGHT(2), // 右 order=2
    ALL(3),
    ONE(4)
}
