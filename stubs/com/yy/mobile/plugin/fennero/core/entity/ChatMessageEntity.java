// Stand-in for the host's public-chat message bean (the fields the seat service fills).
package com.yy.mobile.plugin.fennero.core.entity;

import java.util.List;

public class ChatMessageEntity {
    public int type;
    public String text;
    public String templateArg;
    public List<SeatServiceCompanion> list;
    public long uid;
    public String nick;
    public String nickExt;
    public int amount;
    public int num;
    public String giftIcon;

    /** One user named in a template message: uid and nick. */
    public static class SeatServiceCompanion {
        public final long uid;
        public final String name;

        public SeatServiceCompanion(long uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    @Override
    public String toString() {
        return "ChatMessageEntity(type=" + type + ", text=" + text + ")";
    }
}
