/*
 * Connects the mini-game room's pendant component to the event bus. Binding casts the target and
 * subscribes it once to SeatQuaviDexEvent. Each event that then arrives goes to the component's
 * onQuaviDexShowEvent.
 */
package com.yy.dreamer.minigame.quavidex;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.fennero.ui.components.quavidex.SeatQuaviDexEvent;

/**
 * 小游戏房挂件栏的事件订阅与分发: the top pendants shown or hidden.
 */
public class PendantEventBinder extends EventProxy<MiniGameRoomQuaviDexComponent> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(MiniGameRoomQuaviDexComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(SeatQuaviDexEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((MiniGameRoomQuaviDexComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events are dropped until subscribeEvents has run and set a target.
        if (this.invoke.get() && arg instanceof SeatQuaviDexEvent) {
            this.target.onQuaviDexShowEvent((SeatQuaviDexEvent) arg);
        }
    }
}
