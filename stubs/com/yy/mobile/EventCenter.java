// Stand-in for the host's event bus: each bus delivers every posted object to the observers of
// its type, on the poster's thread.
package com.yy.mobile;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class EventCenter {

    private static final EventCenter DEFAULT = new EventCenter("default");

    private final String name;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private EventCenter(String name) {
        this.name = name;
    }

    public static EventCenter getInstance() {
        return DEFAULT;
    }

    public static EventCenter getDefault() {
        return DEFAULT;
    }

    public static EventCenter create(int type, String name) {
        return new EventCenter(name);
    }

    public String getName() {
        return name;
    }

    public <T> Observable<T> observe(Class<T> type, boolean mainThread) {
        return bus.ofType(type);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return bus.ofType(type);
    }

    public <T> Observable<T> register(Class<T> type) {
        return bus.ofType(type);
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void sendEvent(Object event) {
        bus.onNext(event);
    }
}
