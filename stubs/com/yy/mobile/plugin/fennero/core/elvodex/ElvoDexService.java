// Stand-in for the host's PC-room service: the room's mic queue (uids, head first), which the
// host's room server sets.
package com.yy.mobile.plugin.fennero.core.elvodex;

import java.util.ArrayList;
import java.util.List;

public class ElvoDexService {
    private volatile List<Long> micQueue = new ArrayList<>();

    public List<Long> getCurrentMicQueue() {
        return micQueue;
    }

    public void setCurrentMicQueue(List<Long> queue) {
        micQueue = new ArrayList<>(queue);
    }
}
