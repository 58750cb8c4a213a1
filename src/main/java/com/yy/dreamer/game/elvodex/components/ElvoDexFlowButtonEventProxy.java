/*
 * Connects one ElvoDexFlowButtonComponent to the global EventCenter. bindEvent casts the object
 * and subscribes. subscribeEvents stores the component as target and feeds two streams, room
 * layout config changes and mobile channel mode changes, into the inherited consumer, which passes
 * them to projectEventConsume for dispatch by type. The invoke flag gates both steps: only the
 * first bind subscribes, and events are handled only while the flag is true.
 */
package com.yy.dreamer.game.elvodex.components;

import roomlayout.RoomLayoutConfigChangeEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs;
import com.yy.mobile.EventCenter;

/**
 * Routes room-layout and channel-mode events to one ElvoDexFlowButtonComponent.
 */
public class ElvoDexFlowButtonEventProxy  extends EventProxy {

    @Override
    public void bindEvent(Object obj) {
        // A ClassCastException is thrown if obj is not an ElvoDexFlowButtonComponent.
        subscribeEvents((ElvoDexFlowButtonComponent) obj);
    }
    /**
     * 订阅消息
     * @param component
     */
    public void subscribeEvents(ElvoDexFlowButtonComponent component) {
        // compareAndSet lets only the first call through. A later bind, even with another
        // component, is ignored, so target stays the first component and no duplicate
        // subscriptions are added.
        if (invoke.compareAndSet(false, true)) {
            target = component;
            // Each subscription is kept in the inherited disposable list rather than dropped.
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomLayoutConfigChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomClientOnChangeMobileChannelModeSuccessArgs.class,true).subscribe(mProjectConsumer));
        }
    }

    /**
     * 新添加消息都要在这儿进行回调
     * @param o
     */
    @Override
    public void projectEventConsume(@io.reactivex.annotations.NonNull Object o) {
        // Any event that arrives while invoke is false is dropped.
        if (invoke.get()) {
            // Objects of any other type match neither check and are ignored without notice.
            if (o instanceof RoomLayoutConfigChangeEventArgs){
                ((ElvoDexFlowButtonComponent)target).onRoomLayoutConfigChangeEventArgs((RoomLayoutConfigChangeEventArgs)o);
            }
            if (o instanceof RoomClientOnChangeMobileChannelModeSuccessArgs){
                ((ElvoDexFlowButtonComponent)target).onChangeMobileChannelModeSuccess((RoomClientOnChangeMobileChannelModeSuccessArgs)o);
            }
        }
    }
}
