/*
 * data starts as null, so callers must check it before reading the list.
 */
package com.yy.dreamer.zensatra.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

/**
 * Reply to queryRoomOwAndManagerList.
 */
@Keep
class RoomOwAndManagerListRsp : BaseEntity() {
    var data: List<RoomUserManagerInfo>? = null
}
