// Stand-in for the host's channel-message bean: one public-chat message (its type, text, sender).
package com.yy.mobile.plugin.fennero.core.entity;

public class ChannelMessage {
    public String message;
    public int type;
    public long uid;
    public String nickname;

    @Override
    public String toString() {
        return "ChannelMessage(type=" + type + ", message=" + message + ")";
    }
}
