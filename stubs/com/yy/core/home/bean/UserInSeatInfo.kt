// Stand-in for the host's bean of one seated user, as the host's home page keeps them (also made
// from a fake room's seat list: uid, seat, avatar, name, gender).
package com.yy.core.home.bean

class UserInSeatInfo(
    @JvmField val uid: Long,
    @JvmField val avatar: String?,
    @JvmField val avatarMiddle: String?,
    @JvmField val avatarSmall: String?,
    @JvmField val avatarBig: String?,
    @JvmField val nick: String?,
    @JvmField val gender: Int,
    @JvmField val seatIndex: Int
) {
    constructor(uid: Long, seat: Int, userAvatar: String?, userName: String?, gender: Int) :
        this(uid, userAvatar, userAvatar, userAvatar, userAvatar, userName, gender, seat)

    val seat: Int get() = seatIndex
}
