/*
 * Four constants, each carrying a string key in a mutable property.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat.cp

/**
 * 连线动画必要懂Key
 */
enum class LineKey(var key: String) {
    Line12("line12"),
    Line13("line13"),
    Line14("line14"),
    Line15("line15")
}
