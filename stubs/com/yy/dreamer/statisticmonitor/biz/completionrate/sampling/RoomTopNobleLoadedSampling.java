// Stand-in for the host's top-noble-load sampling (for the completion-rate statistics): only logs.
package com.yy.dreamer.statisticmonitor.biz.completionrate.sampling;

import com.yy.mobile.util.log.Logger;

public class RoomTopNobleLoadedSampling {
    public void addEvent(String event) {
        Logger.debug("RoomTopNobleLoadedSampling", "event " + event);
    }
}
