// Stand-in for the host's RxBus: the same bus as EventCenter's default one (posts reach the
// observers of EventCenter, EventBus and RxBus alike).
package com.yy.mobile;

import io.reactivex.Observable;

public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        EventCenter.getDefault().post(event);
    }

    public <T> Observable<T> register(Class<T> type) {
        return EventCenter.getDefault().observe(type);
    }

    public <T> Observable<T> register(Class<T> type, boolean mainThread) {
        return EventCenter.getDefault().observe(type, mainThread);
    }
}
