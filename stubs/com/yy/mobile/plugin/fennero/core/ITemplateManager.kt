// Stand-in for the host's template manager: what kind of room the shown template is, read from the
// room cache (a UGC live room by its tag group, a video skill room by its layout).
package com.yy.mobile.plugin.fennero.core

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import roomtag.RoomTagGroupProvider
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

open class ITemplateManager {
    open fun isUGC(): Boolean =
        RoomTagGroupProvider().getCurrentZWRoomTagGroupType() == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE

    open fun isZensaTra(): Boolean = RoomTagGroupProvider().getCurrentZWRoomTagGroupType() == ZWRoomTagGroupType.PC_SKILL

    open fun isKtvRoom(): Boolean = RoomTagGroupProvider().getCurrentZWRoomTagGroupType() == ZWRoomTagGroupType.PC_KTV

    open fun isMiniGameRoom(): Boolean =
        RoomTagGroupProvider().getCurrentZWRoomTagGroupType() == ZWRoomTagGroupType.PC_MINI_GAME

    open fun isWeldaZoRoom(): Boolean = GameCenterDispatcher.getRoomCache().layoutConfig?.video == true
}
