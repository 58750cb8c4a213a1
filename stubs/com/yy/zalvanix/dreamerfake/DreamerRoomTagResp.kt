// Stand-in for the host's room-tag service: its answer, the room class (tag group id) and layout a
// room is shown with, and those of its sub room when it has one.
package com.yy.zalvanix.dreamerfake

class DreamerRoomTagResp(val data: Data?) {

    class Data(
        val roomClass: Int = 0,
        val layoutConfig: String? = null,
        val subRoomTypeInfo: Data? = null,
    )

    override fun toString(): String = "DreamerRoomTagResp(roomClass=${data?.roomClass}, sub=${data?.subRoomTypeInfo?.roomClass})"
}
