// Stand-in for the host's channel event: the user is about to change sub-channel (the channel
// left is getChannelInfo()).
package channelevent;

import com.yy.core.channel.ChannelInfo;

public class ComponentStopArgs {
    private final ChannelInfo channelInfo;

    public ComponentStopArgs(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
