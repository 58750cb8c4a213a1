// Stand-in for the host's channel-message bean.
package com.yy.mobile.plugin.fennero.core.entity;

public class ChannelMessage {
    public String message;
    public int type;

    @Override
    public String toString() {
        return "ChannelMessage(type=" + type + ", message=" + message + ")";
    }
}
