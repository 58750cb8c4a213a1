// Stand-in for the host's bean of one seated user, as the host's home page keeps them.
package com.yy.core.home.bean;

public class UserInSeatInfo {
    public final long uid;
    public final String avatar;
    public final String avatarMiddle;
    public final String avatarSmall;
    public final String avatarBig;
    public final String nick;
    public final int gender;
    public final int seatIndex;

    public UserInSeatInfo(long uid, String avatar, String avatarMiddle, String avatarSmall, String avatarBig,
                          String nick, int gender, int seatIndex) {
        this.uid = uid;
        this.avatar = avatar;
        this.avatarMiddle = avatarMiddle;
        this.avatarSmall = avatarSmall;
        this.avatarBig = avatarBig;
        this.nick = nick;
        this.gender = gender;
        this.seatIndex = seatIndex;
    }
}
