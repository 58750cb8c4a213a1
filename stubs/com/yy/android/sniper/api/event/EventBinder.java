// Stand-in for the host's Sniper event library: binds a target's handlers to the event buses.
package com.yy.android.sniper.api.event;

public interface EventBinder {
    void bindEvent(Object target);

    void unBindEvent();
}
