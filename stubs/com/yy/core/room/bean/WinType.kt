// Stand-in for the host's web-window types: how a web page window is placed.
package com.yy.core.room.bean

enum class WinType(val type: Int) {
    Center(0),
    HalfBottom(1),
}
