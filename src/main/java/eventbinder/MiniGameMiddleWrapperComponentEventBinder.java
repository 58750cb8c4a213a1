/*
 * Connects one MiniGameMiddleWrapperComponent to three EventCenter events: the mini game's player
 * list, a player's state and the room's seat list. bindEvent casts its argument and calls
 * subscribeEvents, which records the target and subscribes each class once, guarded by invoke.
 * projectEventConsume then sends each event to the component's update method for its class.
 */
package eventbinder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.minigame.middle.MiniGameMiddleWrapperComponent;
import com.yy.mobile.EventCenter;

import minigameevent.MiniGamePlayerListEvent;
import minigameevent.MiniGameStateEvent;
import roomseat.RoomSeatListEvent;

/**
 * 小游戏容器的事件订阅与分发: the game's players and their states, and the room's seat list.
 */
public class MiniGameMiddleWrapperComponentEventBinder extends EventProxy<MiniGameMiddleWrapperComponent> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(MiniGameMiddleWrapperComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(MiniGamePlayerListEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(MiniGameStateEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomSeatListEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // The cast throws ClassCastException for a target of another type, and nothing is
        // subscribed in that case.
        subscribeEvents((MiniGameMiddleWrapperComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Nothing is dispatched before subscribeEvents has set invoke and the target; an event of
        // any other class falls through every branch.
        if (!this.invoke.get()) return;
        if (arg instanceof MiniGamePlayerListEvent) {
            this.target.onMiniGamePlayerListUpdateEvent((MiniGamePlayerListEvent) arg);
        } else if (arg instanceof MiniGameStateEvent) {
            this.target.onMiniGamePlayerStateUpdateEvent((MiniGameStateEvent) arg);
        } else if (arg instanceof RoomSeatListEvent) {
            this.target.onRoomSeatListUpdateEvent((RoomSeatListEvent) arg);
        }
    }
}
