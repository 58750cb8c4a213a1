// Stand-in for the host's media channel API: the current channel, read from the channel core (an
// empty one, 0/0, when the user is in none).
package com.duowan.mobile.basemedia.api.channel;

import channelcore.IChannelCore;

import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.core.channel.ChannelInfo;

public final class ChannelApi {

    private static final ChannelApi INSTANCE = new ChannelApi();

    public ChannelInfo getCurrentChannelInfo() {
        IChannelCore core = DartsApi.getDartsNullable(IChannelCore.class);
        ChannelInfo info = core == null ? null : core.getCurrentChannelInfo();
        return info == null ? new ChannelInfo(0L, 0L) : info;
    }

    public static final class Factory {
        public static ChannelApi get() {
            return INSTANCE;
        }
    }
}
