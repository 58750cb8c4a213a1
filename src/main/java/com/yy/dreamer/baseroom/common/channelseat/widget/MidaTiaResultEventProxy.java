/*
 * Forwards winning-info events from the EventCenter to the bound MidaTiaResultComponent. bindEvent
 * casts its target and hands it to subscribeEvents, which stores it and opens the single
 * subscription. projectEventConsume passes an event on only after binding, and only when it is a
 * WinningInfoEvent.
 */
package com.yy.dreamer.baseroom.common.channelseat.widget;

import midatia.WinningInfoEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 团战结果组件的事件订阅与分发
 */
public class MidaTiaResultEventProxy extends EventProxy<MidaTiaResultComponent> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(MidaTiaResultComponent target) {
        // The flag flip lets one caller through, so a second call adds no second subscription.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(WinningInfoEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((MidaTiaResultComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (this.invoke.get() && arg instanceof WinningInfoEvent) {
            this.target.onWinningInfoEvent((WinningInfoEvent) arg);
        }
    }
}
