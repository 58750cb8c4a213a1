/*
 * Binds one PlayBizMenuPresenter to four EventBus event types on its first bindEvent call and
 * hands each delivered event to the presenter's matching handler.
 */
package com.yy.dreamer.zensatra.ui.components.menu;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

import loginevents.LoginSuccessEvent;
import roomdetail.ChannelEnterArgs;
import seatevents.ChannelEventBinder;

/**
 * Forwards bus events to {@link PlayBizMenuPresenter}: a login, the room entered, the room's kind
 * changed, a user up or down a seat.
 */
public class MenuEventBinder extends EventProxy<PlayBizMenuPresenter> {
    @Override
    public void bindEvent(Object obj) {
        // Only the first call subscribes. A later call with another presenter is ignored, and
        // since the cast sits inside this check, a wrongly typed later argument does not throw.
        if (invoke.compareAndSet(false, true)) {
            target = (PlayBizMenuPresenter) obj;
            mSniperDisposableList.add(EventBus.getDefault().register(LoginSuccessEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelEnterArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelEventBinder.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Nothing is dispatched until binding has flipped invoke to true.
        if (!invoke.get()) {
            return;
        }
        // These are independent ifs rather than else-if, so an event matching several of these
        // types calls every matching handler, in this order.
        if (event instanceof LoginSuccessEvent) {
            target.onLoginSuccess((LoginSuccessEvent) event);
        }
        if (event instanceof ChannelEnterArgs) {
            target.onRoomDetailInfoEvent1((ChannelEnterArgs) event);
        }
        if (event instanceof RoomTagGroupTypeChangeEventArgs) {
            target.onRoomTagGroupTypeChange((RoomTagGroupTypeChangeEventArgs) event);
        }
        if (event instanceof ChannelEventBinder) {
            target.onZensaTraUpSeatEvent((ChannelEventBinder) event);
        }
    }
}
