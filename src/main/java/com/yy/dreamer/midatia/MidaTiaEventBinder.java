/*
 * Routes five PK event types from the EventCenter to the bound MidaTiaPkSeatComponent: room
 * updates, PK status, countdown changes, winning info and the contributor rank. bindEvent casts
 * its target and hands it to subscribeEvents, which on the first call stores it and subscribes to
 * every type. projectEventConsume then hands each event to the one handler its class matches.
 */
package com.yy.dreamer.midatia;

import midatia.MidaTiaPkStatusEvent;
import midatia.WinningInfoEvent;
import teamfightevent.MidaTiaPkContributorRankEvent;
import teamfightevent.MidaTiaPkCountDownEvent;
import teamfightevent.MidaTiaPkRoomUpdateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 团战PK座位的事件订阅与分发
 */
public class MidaTiaEventBinder extends EventProxy<MidaTiaPkSeatComponent> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(MidaTiaPkSeatComponent target) {
        // Only the first call gets past this check, so repeated binds keep one set of
        // subscriptions and the first target.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(MidaTiaPkRoomUpdateEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(MidaTiaPkStatusEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(MidaTiaPkCountDownEvent.class, true).subscribe(this.mProjectConsumer));
            // WinningInfoEvent is also observed by MidaTiaResultEventProxy for the result
            // component.
            mSniperDisposableList.add(EventCenter.getInstance().observe(WinningInfoEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(MidaTiaPkContributorRankEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((MidaTiaPkSeatComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Nothing is passed on before the flag is set.
        if (!this.invoke.get()) {
            return;
        }
        // The first matching type wins, and any other type is ignored.
        if (arg instanceof MidaTiaPkRoomUpdateEvent) {
            this.target.onMidaTiaPkRoomUpdateEventArgs((MidaTiaPkRoomUpdateEvent) arg);
        } else if (arg instanceof MidaTiaPkStatusEvent) {
            this.target.onMidaTiaPkRoomStatusUpdateEvent((MidaTiaPkStatusEvent) arg);
        } else if (arg instanceof MidaTiaPkCountDownEvent) {
            this.target.onMidaTiaPkRoomCountDownChangedEventArgs((MidaTiaPkCountDownEvent) arg);
        } else if (arg instanceof WinningInfoEvent) {
            this.target.onMidaTiaPkRoomWinningInfoEventArgs((WinningInfoEvent) arg);
        } else if (arg instanceof MidaTiaPkContributorRankEvent) {
            this.target.onMidaTiaPkContributorRankListChangeArgs((MidaTiaPkContributorRankEvent) arg);
        }
    }
}
