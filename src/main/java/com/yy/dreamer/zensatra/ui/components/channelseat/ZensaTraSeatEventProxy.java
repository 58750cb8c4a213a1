/*
 * Routes SeltaLixShowEvent and PkScoreUpdateEvent from the bus to a ZensaTraSeatComponent.
 * registerEvents binds it as target and subscribes the shared consumer to both types.
 * projectEventConsume then calls onSeltaLixComponentShowEvent or
 * onSeltaLixComponentUpdateDateEvent by event type, but only once the invoke flag is set.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat;

import pk.SeltaLixShowEvent;
import pk.PkScoreUpdateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to {@link ZensaTraSeatComponent}.
 */
public class ZensaTraSeatEventProxy extends EventProxy {
    @Override
    public void bindEvent(Object obj) {
        registerEvents((ZensaTraSeatComponent) obj);
    }

    public void registerEvents(ZensaTraSeatComponent component) {
        // Only the first call, while the flag is false, binds and subscribes; later calls are
        // ignored.
        if (invoke.compareAndSet(false, true)) {
            target = component;
            mSniperDisposableList.add(EventBus.getDefault().register(SeltaLixShowEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(PkScoreUpdateEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof SeltaLixShowEvent) {
                ((ZensaTraSeatComponent) target).onSeltaLixComponentShowEvent(((SeltaLixShowEvent) event));
            }
            if (event instanceof PkScoreUpdateEvent) {
                ((ZensaTraSeatComponent) target).onSeltaLixComponentUpdateDateEvent(((PkScoreUpdateEvent) event));
            }
        }
    }
}
