// Stand-in for the host's team-fight-load sampling (for the completion-rate statistics): only logs.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling;

import com.yy.mobile.util.log.Logger;

import java.util.List;

public class RoomMidaTiaLoadedSampling {
    public void setUidList(List<Long> uids) {
        Logger.debug("RoomMidaTiaLoadedSampling", "uids " + uids);
    }

    public void addEvent(String event) {
        Logger.debug("RoomMidaTiaLoadedSampling", "event " + event);
    }

    public void addEvent(String event, String uid) {
        Logger.debug("RoomMidaTiaLoadedSampling", "event " + event + " uid " + uid);
    }
}
