// Stand-in for the host's seat-load sampling (for the completion-rate statistics): only logs.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling;

import com.yy.mobile.util.log.Logger;

import java.util.List;

public class RoomSeatLoadedSampling {
    public void setUidList(List<Long> uids) {
        Logger.debug("RoomSeatLoadedSampling", "uids " + uids);
    }

    public void addEvent(String event) {
        Logger.debug("RoomSeatLoadedSampling", "event " + event);
    }

    public void addEvent(String event, String uid) {
        Logger.debug("RoomSeatLoadedSampling", "event " + event + " uid " + uid);
    }
}
