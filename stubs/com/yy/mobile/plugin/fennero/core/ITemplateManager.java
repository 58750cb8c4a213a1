// Stand-in for the host's template manager: what kind of room the shown template is, read from the
// room cache (a UGC live room by its tag group, a video skill room by its layout). Java, so that
// Kotlin callers may read isUGC both as a call and as a property.
package com.yy.mobile.plugin.fennero.core;

import com.duowan.mobile.dispatcher.GameCenterDispatcher;
import com.duowan.mobile.dispatcher.model.LayoutConfig;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;

import roomtag.RoomTagGroupProvider;

public class ITemplateManager {

    public boolean isUGC() {
        return new RoomTagGroupProvider().getCurrentZWRoomTagGroupType() == ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE;
    }

    public boolean isWeldaZoRoom() {
        LayoutConfig layout = GameCenterDispatcher.INSTANCE.getRoomCache().getLayoutConfig();
        return layout != null && layout.getVideo();
    }
}
