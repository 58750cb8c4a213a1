/*
 * Passes each GiftPanelEvent from the EventCenter to the bound PcQuadeLioComponent's
 * onReceiveShowQuadeLio. The first bindEvent stores the target and subscribes, and later binds are
 * ignored. Events that arrive before binding, or are of another type, are dropped.
 */
package com.yy.dreamer.game.elvodex.components;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

import eventargs.GiftPanelEvent;

/**
 * PC礼物面板的事件订阅：打开面板
 */
public class PcQuadeLioEventProxy extends EventProxy<PcQuadeLioComponent> {

    @Override
    public void bindEvent(Object target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (PcQuadeLioComponent) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(GiftPanelEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (this.invoke.get() && arg instanceof GiftPanelEvent) {
            this.target.onReceiveShowQuadeLio((GiftPanelEvent) arg);
        }
    }
}
