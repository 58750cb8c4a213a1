// Stand-in for the host's Hiido statistics SDK (not served): each reported event is logged and kept,
// in order. The plug-in calls it by its obfuscated names (C() = the instance, y0 = report an event).
package com.yy.hiidostatis.api;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.util.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HiidoSDK {

    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public final List<String> reported = new CopyOnWriteArrayList<>();

    public static HiidoSDK C() {
        return INSTANCE;
    }

    public void y0(long uid, String eventId, String label, Property property) {
        reported.add(eventId);
        Logger.info("HiidoSDK", "report " + eventId + " " + label + " uid=" + uid + " " + property);
    }
}
