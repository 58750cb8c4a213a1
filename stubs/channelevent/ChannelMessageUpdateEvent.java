// Stand-in for the host's public-chat event: a message already in the channel's chat changed.
package channelevent;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

public class ChannelMessageUpdateEvent {
    private final ChannelMessage message;

    public ChannelMessageUpdateEvent(ChannelMessage message) {
        this.message = message;
    }

    public ChannelMessage getMessage() {
        return message;
    }
}
