/*
 * Forwards three EventCenter event types to a PKWebViewComponent. bindEvent casts its argument and
 * subscribes once; each subscription hands events to the shared mProjectConsumer. The overridden
 * projectEventConsume then picks the component callback by the event's class. The invoke flag is
 * the state that the subscribing and dispatch steps share.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.pkbiz;

import app.model.resource.ResourceLink;
import app.model.resource.SeatDownEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.zensatra.ui.components.menu.PlayBizCacheUpdatedEvent;
import com.yy.mobile.EventCenter;

/**
 * 常驻pk组件的事件订阅与分发
 */
public class PKWebViewEventProxy extends EventProxy<PKWebViewComponent> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(PKWebViewComponent target) {
        // compareAndSet checks and sets in one atomic step, so two concurrent binds cannot both
        // subscribe.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ResourceLink.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(PlayBizCacheUpdatedEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(SeatDownEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((PKWebViewComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // target is only assigned once the first subscription sets invoke, so this return keeps an
        // unbound proxy from calling into a null target.
        if (!this.invoke.get()) {
            return;
        }
        // An event whose class matches none of the three branches is ignored.
        if (arg instanceof ResourceLink) {
            this.target.onPermanentWebViewEvent((ResourceLink) arg);
        } else if (arg instanceof PlayBizCacheUpdatedEvent) {
            this.target.onPlayDataUpdated((PlayBizCacheUpdatedEvent) arg);
        } else if (arg instanceof SeatDownEvent) {
            this.target.onWebViewCloseEvent((SeatDownEvent) arg);
        }
    }
}
