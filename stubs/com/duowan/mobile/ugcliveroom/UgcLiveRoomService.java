// Stand-in for the host's UGC live-room service: whether the room is a UGC live room, whether its
// live is open, and its red dots.
package com.duowan.mobile.ugcliveroom;

public interface UgcLiveRoomService {
    boolean findHasUnReadByModuleId(int moduleId);

    boolean isUgcLiveRoomOpen();

    boolean isUgcLiveRoom();
}
