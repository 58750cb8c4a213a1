// Stand-in for the host's seat-user bean: one user on a seat.
package com.yy.mobile.plugin.fennero.core.zensatra.entity;

import java.io.Serializable;

public class SeatUser implements Serializable {
    public long uid;
    public String flavorNick;
    public String userAvatar;
    public int gender;

    public SeatUser() {
    }

    public SeatUser(long uid, String flavorNick, String userAvatar, int gender) {
        this.uid = uid;
        this.flavorNick = flavorNick;
        this.userAvatar = userAvatar;
        this.gender = gender;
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
