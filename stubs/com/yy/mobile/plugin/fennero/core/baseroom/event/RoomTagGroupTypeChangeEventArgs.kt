// Stand-in for the host's room event: the room's tag group (its kind) changed.
package com.yy.mobile.plugin.fennero.core.baseroom.event

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

class RoomTagGroupTypeChangeEventArgs(val type: ZWRoomTagGroupType)
