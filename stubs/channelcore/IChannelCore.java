// Stand-in for the host's channel core: the channel the user is in.
package channelcore;

import com.garvato.core.channel.ChannelState;
import com.yy.core.channel.ChannelInfo;

public interface IChannelCore {
    long getCurrentTopSid();

    long getCurrentSubSid();

    ChannelInfo getCurrentChannelInfo();

    ChannelState getChannelState();
}
