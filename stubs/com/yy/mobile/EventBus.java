// Stand-in for the host's EventBus: the same bus as EventCenter's default one; postDelayed posts
// on the main thread after the delay.
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;

public final class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        EventCenter.getDefault().post(event);
    }

    public void postDelayed(Object event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> post(event), delayMillis);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return EventCenter.getDefault().observe(type);
    }

    public <T> Observable<T> observe(Class<T> type, boolean mainThread) {
        return EventCenter.getDefault().observe(type, mainThread);
    }

    public <T> Observable<T> observeEvent(Class<T> type) {
        return EventCenter.getDefault().observe(type);
    }

    public <T> Observable<T> register(Class<T> type) {
        return EventCenter.getDefault().observe(type);
    }

    public <T> Observable<T> register(Class<T> type, boolean mainThread) {
        return EventCenter.getDefault().observe(type, mainThread);
    }
}
