// Stand-in for the host's Sniper event library: the plug-in buses by name (e.g. "FlowRxBus", the media
// flow's bus); here each is the host's one event bus.
package com.yy.android.sniper.api.event;

import com.yy.mobile.EventBus;

public final class EventApi {

    private EventApi() {
    }

    public static Object getPluginBus(String name) {
        return EventBus.getDefault();
    }
}
