// Stand-in for the host's seat-user bean: one user on a seat.
package com.yy.mobile.plugin.fennero.core.zensatra.entity;

import com.yy.core.home.bean.UserInSeatInfo;

import java.io.Serializable;

public class SeatUser implements Serializable {
    public long uid;
    public String flavorNick;
    public String userAvatar;
    public int gender;
    public String preloadAvatar = "";
    public String avatarBorder = "";
    /** The nick's extra mark (a title after it); null for none. */
    public String nickExt;
    /** The anchor grade shown on the seat; null for none. */
    public String draraTecSimple;
    public long channelCharm;
    public long interactionValue;
    /** Whether the user is in the room now (the UGC room's owner on seat 0). */
    public boolean online;

    public SeatUser() {
    }

    public SeatUser(long uid, String flavorNick, String userAvatar, int gender) {
        this.uid = uid;
        this.flavorNick = flavorNick;
        this.userAvatar = userAvatar;
        this.gender = gender;
    }

    public static SeatUser fromUserInSeatInfo(UserInSeatInfo info) {
        SeatUser user = new SeatUser(info.uid, info.nick, info.avatar, info.gender);
        user.preloadAvatar = info.avatarSmall;
        return user;
    }

    public long getUid() {
        return uid;
    }

    public String getFlavorNick() {
        return flavorNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public String toString() {
        return "SeatUser(uid=" + uid + ", nick=" + flavorNick + ")";
    }
}
