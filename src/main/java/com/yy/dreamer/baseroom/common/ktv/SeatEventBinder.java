package com.yy.dreamer.baseroom.common.ktv;

import com.yy.android.sniper.api.event.EventProxy;

/**
 * The event binder handed to the KTV seat registry at setup: it keeps the registry it is bound to.
 * The app's seat events reach the registry's listeners through the seat components, so it
 * subscribes to none itself.
 */
public class SeatEventBinder extends EventProxy<Object> {

    @Override
    public void bindEvent(Object target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
    }
}
