// Stand-in for the host's UGC group-chat bean: one user of a group-chat room (seatOrder 0 = not on
// the group's seats; isSpeaking and localOrder are the list's own marks).
package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

data class UgcGroupUser(
    val uid: Long = 0L,
    val nick: String? = null,
    val gender: Int = 0,
    val userAvatar: String? = null,
    val seatOrder: Int = 0,
    val online: Boolean = false,
    val roomRole: Int = 0,
    var avatarBorder: String = "",
    var isSpeaking: Boolean = false,
    var localOrder: Int = 0,
)
