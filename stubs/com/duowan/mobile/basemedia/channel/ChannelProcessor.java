// Stand-in for the host's channel processor: holds the channel state that the host's channel
// SDK reports.
package com.duowan.mobile.basemedia.channel;

import com.garvato.core.channel.ChannelState;

public final class ChannelProcessor {

    private static volatile ChannelState state = ChannelState.No_Channel;

    private ChannelProcessor() {
    }

    public static ChannelState getChannelState() {
        return state;
    }

    public static void setChannelState(ChannelState newState) {
        state = newState;
    }
}
