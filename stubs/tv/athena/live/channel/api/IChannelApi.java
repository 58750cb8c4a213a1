// Stand-in for the host's live SDK: the channel the user is in, and its free-voice right.
package tv.athena.live.channel.api;

import com.yy.core.channel.ChannelInfo;

public interface IChannelApi {
    ChannelInfo getCurrentChannel();

    boolean isRightFreeVoicePermission();
}
