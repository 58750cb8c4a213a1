// Stand-in for the host's statistics: the room kind that a report names (the current room's tag
// group).
package com.yy.mobile.plugin.fennero.core.config

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import roominfo.RoomInfoApi

class ChannelStatistics(val groupType: ZWRoomTagGroupType?) {
    override fun toString() = "ChannelStatistics($groupType)"

    companion object {
        @JvmStatic
        fun currentRoomType() = ChannelStatistics(DartsApi.getDartsNullable(RoomInfoApi::class.java)?.currentZWRoomTagGroupType)
    }
}
