// Stand-in for the host's Sniper event library: the base of the generated event proxies. It keeps
// the subscriptions that a subclass makes and hands each event to projectEventConsume (or, from a
// plug-in bus, pluginEventConsume).
package com.yy.android.sniper.api.event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventProxy<T> implements EventBinder {

    protected final AtomicBoolean invoke = new AtomicBoolean(false);
    protected T target;
    protected final List<Disposable> mSniperDisposableList = new ArrayList<>();
    protected final Consumer<Object> mProjectConsumer = this::projectEventConsume;
    protected final Consumer<Object> mPluginConsumer = this::pluginEventConsume;

    /** An event of the project's buses; a proxy that subscribes there handles it. */
    public void projectEventConsume(Object arg) {
    }

    /** An event of a plug-in bus (EventApi.getPluginBus); a proxy that subscribes there handles it. */
    public void pluginEventConsume(Object arg) {
    }

    @Override
    public void unBindEvent() {
        if (invoke.compareAndSet(true, false)) {
            for (Disposable d : mSniperDisposableList) {
                d.dispose();
            }
            mSniperDisposableList.clear();
            target = null;
        }
    }
}
