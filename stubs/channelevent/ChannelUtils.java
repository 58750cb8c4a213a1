// Stand-in for the host's public-chat event: one message was appended to the channel's chat (a
// misfit name). Also imported as channelmessage.FunApi.
package channelevent;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

public class ChannelUtils {
    private final ChannelMessage message;

    public ChannelUtils(ChannelMessage message) {
        this.message = message;
    }

    public ChannelMessage getMessage() {
        return message;
    }
}
