// Stand-in for the host's channel-info service, as the top bar reads it: the channel the user is
// in (with its name; the empty channel when in none) and its sub-channel.
package channelcore;

import com.yy.core.channel.ChannelInfo;

public interface ChannelInfoService {
    ChannelInfo getCurrentChannelInfo();

    long getCurrentSubSid();
}
