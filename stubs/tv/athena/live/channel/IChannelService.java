// Stand-in for the host's live SDK: gives the channel API.
package tv.athena.live.channel;

import tv.athena.live.channel.api.IChannelApi;

public interface IChannelService {
    IChannelApi getChannelApi();
}
