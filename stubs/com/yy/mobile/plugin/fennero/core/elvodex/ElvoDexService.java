// Stand-in for the host's PC-room service: the room's mic queue (uids, head first: the top mic), which
// the host's room server sets, and the top mic's add-mic interval (0: none). Also imported as
// SyriRelQueueManager and MicQueueCore; the user joins or leaves it (sessMicJoinReq, sessMicLeaveReq).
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

    public void sessMicJoinReq() {
        long uid = com.yy.mobile.bizmodel.login.LoginHelper.getUid();
        if (!micQueue.contains(uid)) {
            List<Long> queue = new ArrayList<>(micQueue);
            queue.add(uid);
            micQueue = queue;
        }
    }

    public void sessMicLeaveReq() {
        List<Long> queue = new ArrayList<>(micQueue);
        queue.remove(com.yy.mobile.bizmodel.login.LoginHelper.getUid());
        micQueue = queue;
    }

    public long getCurrentTopMicId() {
        return micQueue.isEmpty() ? 0L : micQueue.get(0);
    }

    private volatile int topMicIntervaladdMic;

    public int getTopMicIntervaladdMic() {
        return topMicIntervaladdMic;
    }

    public void setTopMicIntervaladdMic(int interval) {
        topMicIntervaladdMic = interval;
    }
}
