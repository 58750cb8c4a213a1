// Stand-in for the host's room-info service: the current room's number, details and type.
package roominfo;

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;

public interface RoomInfoApi {
    long getRoomId();

    RoomDetailInfo getCachedRoomDetailInfo();

    ZWRoomTagGroupType getCurrentZWRoomTagGroupType();
}
