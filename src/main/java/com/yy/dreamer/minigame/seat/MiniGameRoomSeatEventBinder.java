/*
 * Subscribes one MiniGameRoomSeatComponent to player-list and game-state bus events and forwards
 * each event to the matching handler on that component. bindEvent casts its target and calls
 * subscribeSeatEvents, which registers both subscriptions. projectEventConsume then dispatches by
 * event type, but only while the invoke flag is set.
 */
package com.yy.dreamer.minigame.seat;

import minigameevent.MiniGamePlayerListEvent;
import minigameevent.MiniGameStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class MiniGameRoomSeatEventBinder extends EventProxy {

    @Override
    public void bindEvent(Object target) {
        this.subscribeSeatEvents((MiniGameRoomSeatComponent) target);
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof MiniGamePlayerListEvent) {
                ((MiniGameRoomSeatComponent) target).onMiniGamePlayerListUpdateEvent((MiniGamePlayerListEvent) event);
            }

            if (event instanceof MiniGameStateEvent) {
                ((MiniGameRoomSeatComponent) target).onMiniGamePlayerStateUpdateEvent((MiniGameStateEvent) event);
            }
        }
    }


    public void subscribeSeatEvents(MiniGameRoomSeatComponent target) {
        // compareAndSet turns repeated binds into no-ops, so only the first call sets the target
        // and adds the two subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(MiniGamePlayerListEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(MiniGameStateEvent.class,true).subscribe(mProjectConsumer));
        }
    }

}
