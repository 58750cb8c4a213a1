// Stand-in for the host's room session: the room the user is in (its number from the room cache,
// its channel from the host's channel SDK), reached as current() or getInstance().
package com.yy.mobile.plugin.fennero.core.room;

import com.duowan.mobile.dispatcher.GameCenterDispatcher;
import com.yy.mobile.host.HostChannel;

public final class RoomSession {
    private static final RoomSession SESSION = new RoomSession();

    private RoomSession() {
    }

    public static RoomSession current() {
        return SESSION;
    }

    public static RoomSession getInstance() {
        return SESSION;
    }

    public long getBizRoomId() {
        return GameCenterDispatcher.INSTANCE.getRoomCache().getRoomId();
    }

    public long getCurrentTopSid() {
        return HostChannel.INSTANCE.getCurrentTopSid();
    }

    public long getCurrentSubSid() {
        return HostChannel.INSTANCE.getCurrentSubSid();
    }
}
