// Stand-in for the host's channel event: the user joined the channel they are already in.
package channelevent;

import com.yy.core.channel.ChannelInfo;

public class PluginDialogService {
    private final ChannelInfo channelInfo;

    public PluginDialogService(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}
