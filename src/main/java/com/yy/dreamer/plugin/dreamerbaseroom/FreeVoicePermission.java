package com.yy.dreamer.plugin.dreamerbaseroom;

import tv.athena.live.channel.api.IChannelApi;

/**
 * Whether background music plays and whether the channel grants free voice. Also imported as
 * RoomUnionDiffApi and FreeVoicePermissionApi.
 */
public interface FreeVoicePermission {
    boolean isBgmPlaying();

    boolean isRightFreeVoicePermission(IChannelApi channelApi);
}
