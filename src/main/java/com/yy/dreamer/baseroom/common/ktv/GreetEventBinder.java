package com.yy.dreamer.baseroom.common.ktv;

import com.yy.android.sniper.api.event.EventProxy;

/**
 * The event binder registered with the KTV protocol manager: it keeps the manager it is bound to
 * and subscribes to no app event itself.
 */
public class GreetEventBinder extends EventProxy<Object> {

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
