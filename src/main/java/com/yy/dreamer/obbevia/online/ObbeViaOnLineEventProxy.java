/*
 * Forwards online-list, channel-width and room-tag events from the app event bus to the top-three
 * online component. bindEvent stores the component and subscribes to all three event types in one
 * step. projectEventConsume then dispatches each event by type, and only does so once the invoke
 * flag has been set.
 */
package com.yy.dreamer.obbevia.online;

import channelevent.ChannelInfoWidthEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.room.play.OnLineListEvent;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

/**
 * 在线榜前三组件的事件代理
 *
 */

public class ObbeViaOnLineEventProxy extends EventProxy<ObbeViaOnLineTop3Component> {

    @Override
    public void bindEvent(Object target) {
        subscribe6((ObbeViaOnLineTop3Component) target);
    }

    public void subscribe6(ObbeViaOnLineTop3Component target) {
        // The atomic flag makes subscription run at most once per proxy, so repeated binds do not
        // add duplicate listeners.
        if(this.invoke.compareAndSet(false , true)) {
            this.target = target;

            this.mSniperDisposableList.add(EventBus.getDefault().register(OnLineListEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().register(ChannelInfoWidthEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().register(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object eventArgs) {
        if (this.invoke.get()) {
            // Each type check stands alone, so an event is offered to every branch whose type it
            // matches.
            if (eventArgs instanceof OnLineListEvent) {
                target.onOnLineUserListEvent((OnLineListEvent) eventArgs);
            }

            if (eventArgs instanceof ChannelInfoWidthEvent) {
                target.onChannelInfoWidthEvent((ChannelInfoWidthEvent)eventArgs);
            }

            if(eventArgs instanceof RoomTagGroupTypeChangeEventArgs){
                target.onRoomTagGroupTypeChange((RoomTagGroupTypeChangeEventArgs)eventArgs);
            }
        }
    }

}
