/*
 * Forwards WebGameGotoEvent from EventCenter to a WebGameComponent. bindEvent casts its argument
 * and subscribes once, setting invoke. After that, projectEventConsume passes each matching event
 * to the component.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.ui.components.webgame;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

import gameevent.WebGameGotoEvent;

/**
 * 网页游戏组件的事件订阅与分发: a web game to open.
 */
public class WebGameEventBinder extends EventProxy<WebGameComponent> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(WebGameComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(WebGameGotoEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((WebGameComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // An unbound proxy, or an event of any other class, does nothing here.
        if (this.invoke.get() && arg instanceof WebGameGotoEvent) {
            this.target.onWebGameGotoEvent((WebGameGotoEvent) arg);
        }
    }
}
