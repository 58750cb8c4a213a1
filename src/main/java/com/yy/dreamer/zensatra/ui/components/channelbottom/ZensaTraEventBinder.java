/*
 * Binds one ZensaTraBottomComponent to four bus event types and routes each delivered event to the
 * component's matching handler. bindEvent only casts and delegates to registerEvents, which
 * subscribes once; projectEventConsume then dispatches by type.
 */
package com.yy.dreamer.zensatra.ui.components.channelbottom;

import clickevents.ChannelPlayConfigEventArgs;
import events.ManagerToolsEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomShowSkillWaitListEvent;

/**
 * Forwards bus events to {@link ZensaTraBottomComponent}.
 */
public class ZensaTraEventBinder extends EventProxy {
    @Override
    public void bindEvent(Object obj) {
        // Any object that is not a ZensaTraBottomComponent throws ClassCastException here.
        registerEvents((ZensaTraBottomComponent) obj);
    }

    public void registerEvents(ZensaTraBottomComponent component) {
        // Only the call that flips invoke from false to true subscribes; later calls, even with
        // another component, leave the first target and subscriptions in place.
        if (invoke.compareAndSet(false, true)) {
            // The target is set before subscribing, so an event delivered during subscribe already
            // finds it.
            target = component;
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelPlayConfigEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ManagerToolsEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomShowSkillWaitListEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            // These are separate ifs, so an event that is an instance of several listed types
            // reaches every matching handler.
            if (event instanceof ChannelPlayConfigEventArgs) {
                ((ZensaTraBottomComponent) target).onChannelPlayConfigCenterClick((ChannelPlayConfigEventArgs) event);
            }
            if (event instanceof ManagerToolsEventArgs) {
                ((ZensaTraBottomComponent) target).onComponentManagerToolsEvent((ManagerToolsEventArgs) event);
            }
            if (event instanceof RoomShowSkillWaitListEvent) {
                ((ZensaTraBottomComponent) target).onRoomShowSkillWaitListEvent((RoomShowSkillWaitListEvent) event);
            }
            if (event instanceof RoomTagGroupTypeChangeEventArgs) {
                ((ZensaTraBottomComponent) target).onRoomTagGroupTypeChanged((RoomTagGroupTypeChangeEventArgs) event);
            }
        }
    }
}
