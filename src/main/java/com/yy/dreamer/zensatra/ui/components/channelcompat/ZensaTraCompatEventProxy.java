/*
 * Routes seven bus event types to a ZensaTraCompatComponent. registerEvents binds the component as
 * target once and adds one subscription per type to mSniperDisposableList, all feeding the shared
 * consumer. projectEventConsume then casts target and calls the handler that takes the event's
 * type. Events are dropped until the invoke flag is set, so registration has to come first.
 */
package com.yy.dreamer.zensatra.ui.components.channelcompat;

import events.ManagerToolsEventArgs;
import clickevents.ChannelPlayConfigEventArgs;

import managerevent.SkillRoomOwManagerListEvent;

import ugcevents.ZensaTraUserEvent;
import ugcevents.ZensaTraUserChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomShowSkillWaitListEvent;

/**
 * Forwards bus events to {@link ZensaTraCompatComponent}.
 */
public class ZensaTraCompatEventProxy extends EventProxy {
    @Override
    public void bindEvent(Object obj) {
        // Binding any object other than a ZensaTraCompatComponent throws ClassCastException here.
        registerEvents((ZensaTraCompatComponent) obj);
    }

    public void registerEvents(ZensaTraCompatComponent component) {
        // The compare-and-set stops a second registration: a later call, even with another
        // component, subscribes nothing and keeps the first target.
        if (invoke.compareAndSet(false, true)) {
            target = component;
            // Each register call adds one disposable to the list, so a successful registration
            // adds seven entries.
            mSniperDisposableList.add(EventBus.getDefault().register(SkillRoomOwManagerListEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ManagerToolsEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomShowSkillWaitListEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelPlayConfigEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ZensaTraUserEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ZensaTraUserChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Events that arrive while the flag is false reach no handler.
        if (invoke.get()) {
            // The checks are separate ifs rather than an else chain, so an event that is an
            // instance of more than one listed type is passed to each matching handler. A null
            // event matches none and is ignored.
            if (event instanceof SkillRoomOwManagerListEvent) {
                ((ZensaTraCompatComponent) target).onGuideTriggerEvent(((SkillRoomOwManagerListEvent) event));
            }
            if (event instanceof ManagerToolsEventArgs) {
                ((ZensaTraCompatComponent) target).onManagerToolsEvent(((ManagerToolsEventArgs) event));
            }
            if (event instanceof RoomShowSkillWaitListEvent) {
                ((ZensaTraCompatComponent) target).onShowSkillWaitList(((RoomShowSkillWaitListEvent) event));
            }
            if (event instanceof ChannelPlayConfigEventArgs) {
                ((ZensaTraCompatComponent) target).onPlayConfigClick(((ChannelPlayConfigEventArgs) event));
            }
            if (event instanceof RoomTagGroupTypeChangeEventArgs) {
                ((ZensaTraCompatComponent) target).onRoomTagGroupTypeChanged(((RoomTagGroupTypeChangeEventArgs) event));
            }
            if (event instanceof ZensaTraUserEvent) {
                ((ZensaTraCompatComponent) target).onUgcLockClick(((ZensaTraUserEvent) event));
            }
            if (event instanceof ZensaTraUserChangeEvent) {
                ((ZensaTraCompatComponent) target).onUgcOpenLiveClick(((ZensaTraUserChangeEvent) event));
            }
        }
    }
}
