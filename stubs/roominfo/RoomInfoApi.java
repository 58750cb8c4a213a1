// Stand-in for the host's room-info service: the current room's number, channel, details and type.
package roominfo;

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;

public interface RoomInfoApi {
    long getRoomId();

    long getRoomTopSid();

    long getRoomSubSid();

    RoomDetailInfo getCachedRoomDetailInfo();

    ZWRoomTagGroupType getCurrentZWRoomTagGroupType();
}
