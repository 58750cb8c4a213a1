// Stand-in for the host's channel SDK: the state of the user's channel connection.
package com.garvato.core.channel;

public enum ChannelState {
    No_Channel,
    Joining_Channel,
    In_Channel
}
