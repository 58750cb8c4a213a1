// Stand-in for the host's channel-id holder: the current channel's ids, read from the channel core.
package com.yy.mobile.plugin.fennero.core.room;

import channelcore.IChannelCore;

import com.yy.android.sniper.api.darts.DartsApi;

public final class ChannelSidHolder {

    private static final ChannelSidHolder INSTANCE = new ChannelSidHolder();

    public static ChannelSidHolder get() {
        return INSTANCE;
    }

    public long getCurrentTopSid() {
        IChannelCore core = DartsApi.getDartsNullable(IChannelCore.class);
        return core == null ? 0L : core.getCurrentTopSid();
    }

    public long getCurrentSubSid() {
        IChannelCore core = DartsApi.getDartsNullable(IChannelCore.class);
        return core == null ? 0L : core.getCurrentSubSid();
    }
}
