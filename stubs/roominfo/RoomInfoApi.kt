// Stand-in for the host's room info service: the tag group of the room in the dispatcher's cache
// (what the room screen shows now) and its details. Only the members the plug-in's built code calls.
package roominfo

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import roomtag.RoomTagGroupProvider

open class RoomInfoApi : RoomTagGroupProvider() {
    open val cachedRoomDetailInfo: RoomDetailInfo?
        get() = GameCenterDispatcher.getRoomCache().let { cache ->
            cache.seatInfo?.let { RoomDetailInfo(cache.roomId, it.sid, it.ssid) }
        }
}
