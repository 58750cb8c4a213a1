// Stand-in for the host's room cache: the tag group of the room in the dispatcher's cache.
package roomtag

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.config.RoomTagGroupConfig

open class RoomTagGroupProvider {
    open fun getCurrentZWRoomTagGroupType(): ZWRoomTagGroupType {
        val cache = GameCenterDispatcher.getRoomCache()
        return RoomTagGroupConfig.fromCache(cache.roomType, cache.layoutConfig, true)
    }
}
