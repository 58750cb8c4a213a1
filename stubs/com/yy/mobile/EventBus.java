// Stand-in for the host's second event-bus name: the same default bus as EventCenter, so a post on
// either reaches the observers of both.
package com.yy.mobile;

public final class EventBus {

    private EventBus() {
    }

    public static EventCenter getDefault() {
        return EventCenter.getDefault();
    }
}
