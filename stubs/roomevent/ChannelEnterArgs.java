// Stand-in for the host's room event (the roomevent form): the user entered a room, with its details.
package roomevent;

import roominfo.RoomDetailInfo;

public class ChannelEnterArgs {
    private final RoomDetailInfo roomDetailInfo;

    public ChannelEnterArgs(RoomDetailInfo roomDetailInfo) {
        this.roomDetailInfo = roomDetailInfo;
    }

    public RoomDetailInfo getRoomDetailInfo() {
        return roomDetailInfo;
    }
}
