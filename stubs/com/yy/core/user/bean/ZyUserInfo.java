// Stand-in for the host's user bean: a user's uid, nickname and YY number.
package com.yy.core.user.bean;

public class ZyUserInfo {
    public long uid;
    public String nick;
    public long yyno;

    public ZyUserInfo(long uid, String nick, long yyno) {
        this.uid = uid;
        this.nick = nick;
        this.yyno = yyno;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public long getYyno() {
        return yyno;
    }
}
