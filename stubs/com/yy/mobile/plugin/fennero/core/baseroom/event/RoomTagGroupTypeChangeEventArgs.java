// Stand-in for the host's room event: the room's tag group (its kind) changed, from oldType to curType.
package com.yy.mobile.plugin.fennero.core.baseroom.event;

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;

public class RoomTagGroupTypeChangeEventArgs {
    private final ZWRoomTagGroupType curType;
    private final ZWRoomTagGroupType oldType;

    public RoomTagGroupTypeChangeEventArgs(ZWRoomTagGroupType curType, ZWRoomTagGroupType oldType) {
        this.curType = curType;
        this.oldType = oldType;
    }

    public ZWRoomTagGroupType getCurType() {
        return curType;
    }

    public ZWRoomTagGroupType getOldType() {
        return oldType;
    }

    public ZWRoomTagGroupType getType() {
        return curType;
    }
}
