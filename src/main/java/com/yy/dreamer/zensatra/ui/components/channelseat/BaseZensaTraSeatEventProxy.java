/*
 * Routes eight bus event types to a BaseZensaTraSeatComponent. registerEvents binds the component
 * as target and subscribes the shared consumer to each type once. projectEventConsume casts target
 * and calls the handler for the event's type, and only while the invoke flag is set, so
 * registration must come first.
 */
package com.yy.dreamer.zensatra.ui.components.channelseat;

import seatemojievent.ChannelEvent;

import seatleave.SeatLeaveEvent;

import seatpanel.SeatPanelEvent;

import seatjoin.SeatJoinEvent;

import com.yy.dreamer.zensatra.core.AvatarEvents;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.zensatra.core.EmptyZensaTraMarker;
import com.yy.dreamer.zensatra.core.EmptyZensaTraHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.ui.components.quavidex.SeatQuaviDexEvent;

/**
 * Forwards bus events to {@link BaseZensaTraSeatComponent}.
 */
public class BaseZensaTraSeatEventProxy extends EventProxy {
    @Override
    public void bindEvent(Object obj) {
        // Binding anything other than a BaseZensaTraSeatComponent throws ClassCastException.
        registerEvents((BaseZensaTraSeatComponent) obj);
    }

    public void registerEvents(BaseZensaTraSeatComponent component) {
        // Only the first call, when the flag moves from false to true, binds and subscribes.
        // Binding the same or another component again adds no duplicate subscriptions and keeps
        // the first target.
        if (invoke.compareAndSet(false, true)) {
            target = component;
            // One disposable per type goes into mSniperDisposableList, so this call adds eight.
            mSniperDisposableList.add(EventBus.getDefault().register(AvatarEvents.AvatarListChanged.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(SeatPanelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(SeatJoinEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(SeatLeaveEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(SeatQuaviDexEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(EmptyZensaTraHolder.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(EmptyZensaTraMarker.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // With the flag false nothing is dispatched, and a null event fails every instanceof test.
        if (invoke.get()) {
            // Each type is tested on its own, so an object that matches several listed types
            // reaches several handlers, in this order.
            if (event instanceof AvatarEvents.AvatarListChanged) {
                ((BaseZensaTraSeatComponent) target).onDoubleAvatarUpdate(((AvatarEvents.AvatarListChanged) event));
            }
            if (event instanceof SeatPanelEvent) {
                ((BaseZensaTraSeatComponent) target).onRoomGrabHatSeatEvent(((SeatPanelEvent) event));
            }
            if (event instanceof SeatJoinEvent) {
                ((BaseZensaTraSeatComponent) target).onUpdateUserDecorationsEvent(((SeatJoinEvent) event));
            }
            if (event instanceof ChannelEvent) {
                ((BaseZensaTraSeatComponent) target).onChannelSeltaDexPlayEvent(((ChannelEvent) event));
            }
            if (event instanceof SeatLeaveEvent) {
                ((BaseZensaTraSeatComponent) target).onAnchorBreakOffEvent(((SeatLeaveEvent) event));
            }
            if (event instanceof SeatQuaviDexEvent) {
                ((BaseZensaTraSeatComponent) target).onQuaviDexShowEvent(((SeatQuaviDexEvent) event));
            }
            // Holder events go to the stop handler and marker events go to the start handler. Keep
            // this pairing when editing, since both branches dispatch by class alone.
            if (event instanceof EmptyZensaTraHolder) {
                ((BaseZensaTraSeatComponent) target).onRoomSeatSvgaStopEvent(((EmptyZensaTraHolder) event));
            }
            if (event instanceof EmptyZensaTraMarker) {
                ((BaseZensaTraSeatComponent) target).onRoomSeatSvgaStartEvent(((EmptyZensaTraMarker) event));
            }
        }
    }
}
