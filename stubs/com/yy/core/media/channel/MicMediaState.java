// Stand-in for the host's media state: whether the user's mic is open.
package com.yy.core.media.channel;

public interface MicMediaState {
    boolean isOpenMic();
}
