package com.yy.dreamer.plugin.dreamerbaseroom.template

import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

/**
 * A request to load the components of a tag group: the room info it came with (if any) and why.
 */
data class UpdateComponentEvent(
    val roomInfo: RoomInfoResp?,
    val reason: String,
    val tagGroupType: ZWRoomTagGroupType?,
)
