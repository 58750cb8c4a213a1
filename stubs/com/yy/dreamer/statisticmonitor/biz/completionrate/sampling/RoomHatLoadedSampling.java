// Stand-in for the host's hat-load sampling (for the completion-rate statistics): only logs.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling;

import com.yy.mobile.util.log.Logger;

import java.util.List;

public class RoomHatLoadedSampling {
    public void setUidList(List<Long> uids) {
        Logger.debug("RoomHatLoadedSampling", "uids " + uids);
    }

    public void addEvent(String event) {
        Logger.debug("RoomHatLoadedSampling", "event " + event);
    }

    public void addEvent(String event, String uid) {
        Logger.debug("RoomHatLoadedSampling", "event " + event + " uid " + uid);
    }
}
