// Stand-in for the host's user card: the kinds of bottom buttons (host-made or plug-in-made).
package com.yy.dreamer.usercard.entity

enum class UserCardBottomExtInfoType {
    FOCUS,
    CHAT,
    GIFT,
    CUSTOM,
}
