// Stand-in for the host's channel-type helper: whether the shown room is a UGC room (the template
// manager) or a KTV room (the room's tag group).
package com.yy.mobile.plugin.fennero.core;

import com.yy.mobile.host.HostRoomInfo;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;

import locator.ServiceLocator;

public final class ChannelTypeHelper {
    private static final ChannelTypeHelper INSTANCE = new ChannelTypeHelper();

    public static ChannelTypeHelper getInstance() {
        return INSTANCE;
    }

    public boolean isUGC() {
        ITemplateManager manager = ServiceLocator.get(ITemplateManager.class);
        return manager != null && manager.isUGC();
    }

    public boolean isKtvRoom() {
        return HostRoomInfo.INSTANCE.getCurrentZWRoomTagGroupType() == ZWRoomTagGroupType.PC_KTV;
    }
}
