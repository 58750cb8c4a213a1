// Stand-in for the host's room identity (a later form, MicControlCenter a misfit name): the
// current room's kind and sub-kind (the room's tag group) as a gift's send data names them.
package com.yy.mobile.plugin.fennero.core.config

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import roominfo.RoomInfoApi

open class RoomBizIdentityFactory {
    open fun create(): MicControlCenter = MicControlCenter()
}

class MicControlCenter {
    class CurrentRoom(val roomType: ZWRoomType, val subRoomType: Int)

    fun getCurrentRoom(): CurrentRoom =
        CurrentRoom(ZWRoomType.VOICE, DartsApi.getDartsNullable(RoomInfoApi::class.java)?.currentZWRoomTagGroupType?.tagGroupId ?: 0)
}
