// Stand-in for the host's public-chat API: adds a local message to the room's chat.
package com.yy.mobile.plugin.fennero.core.api;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;
import com.yy.mobile.plugin.fennero.core.entity.ChatMessageEntity;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

public abstract class IChannelChatApi extends BaseApi {
    public abstract void addChannelMessage(ChatMessageEntity message);

    public abstract void addChannelMessage(ChannelMessage message);
}
