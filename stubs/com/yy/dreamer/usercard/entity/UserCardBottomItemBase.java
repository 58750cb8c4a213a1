// Stand-in for the host's user card: the base of a bottom button, for the card's user (uid) in the
// card's button style (the card sets it).
package com.yy.dreamer.usercard.entity;

import usercardstyle.BottomItemStyle;

public abstract class UserCardBottomItemBase implements UserCardBottomItem {

    private final long uid;
    private final Object extInfo;
    private BottomItemStyle style = BottomItemStyle.BottomItemStyleDefault;

    public UserCardBottomItemBase(long uid, Object extInfo) {
        this.uid = uid;
        this.extInfo = extInfo;
    }

    public long getUid() {
        return uid;
    }

    public BottomItemStyle getStyle() {
        return style;
    }

    public void setStyle(BottomItemStyle style) {
        this.style = style;
    }
}
