// Stand-in for the host's public-chat event: several messages were appended to the channel's chat
// at once (a misfit name). Also imported as channelmessage.MultiChannelMessageEvent.
package channelevent;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

import java.util.List;

public class ChannelChatPresenter {
    private final List<ChannelMessage> messages;

    public ChannelChatPresenter(List<ChannelMessage> messages) {
        this.messages = messages;
    }

    public List<ChannelMessage> getMessages() {
        return messages;
    }
}
