// Stand-in for the host's media channel API: the current channel (an empty one, 0/0, when the user
// is in none) and its state, read from the channel core.
package com.duowan.mobile.basemedia.api.channel;

import channelcore.IChannelCore;

import com.yy.android.sniper.api.darts.DartsApi;
import com.garvato.core.channel.ChannelState;
import com.yy.core.channel.ChannelInfo;

public final class ChannelApi {

    private static final ChannelApi INSTANCE = new ChannelApi();

    public ChannelInfo getCurrentChannelInfo() {
        IChannelCore core = DartsApi.getDartsNullable(IChannelCore.class);
        ChannelInfo info = core == null ? null : core.getCurrentChannelInfo();
        return info == null ? new ChannelInfo(0L, 0L) : info;
    }

    public ChannelState getChannelState() {
        IChannelCore core = DartsApi.getDartsNullable(IChannelCore.class);
        return core == null ? ChannelState.No_Channel : core.getChannelState();
    }

    public static final class Factory {
        public static ChannelApi get() {
            return INSTANCE;
        }
    }
}
