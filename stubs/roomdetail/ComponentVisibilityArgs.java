// Stand-in for the host's room event: the room's details were fetched.
package roomdetail;

import roominfo.RoomDetailInfo;

public class ComponentVisibilityArgs {
    private final RoomDetailInfo roomDetailInfo;

    public ComponentVisibilityArgs(RoomDetailInfo roomDetailInfo) {
        this.roomDetailInfo = roomDetailInfo;
    }

    public RoomDetailInfo getRoomDetailInfo() {
        return roomDetailInfo;
    }
}
