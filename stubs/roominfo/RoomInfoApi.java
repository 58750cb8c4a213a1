// Stand-in for the host's room-info service: the current room's number, channel, details, type and
// tag tree, whether the user follows the room and whether a punishment disabled their audio.
package roominfo;

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType;

import kotlin.Pair;

public interface RoomInfoApi {
    long getRoomId();

    long getRoomTopSid();

    long getRoomSubSid();

    /** The room owner's uid (0: not known). */
    long getRoomOwUid();

    RoomDetailInfo getCachedRoomDetailInfo();

    ZWRoomTagGroupType getCurrentZWRoomTagGroupType();

    RoomTagTreeInfo getCacheRoomTagTreeInfo();

    boolean isFocusRoom();

    /** Whether the logged-in user's audio is disabled by a punishment. */
    boolean loginUserIsAudioDisable();

    /** The room type and tag group of a cached room, or null when that room is not cached. */
    Pair<ZWRoomType, ZWRoomTagGroupType> getRoomTypeAndGroupTypeByCache(String sid, String ssid);

    /** The cached room's tag; null when no room detail is cached. */
    default RoomDetailInfo.RoomTag getCurrentCacheZWRoomTagInfo() {
        RoomDetailInfo detail = getCachedRoomDetailInfo();
        return detail == null ? null : detail.roomTag;
    }
}
