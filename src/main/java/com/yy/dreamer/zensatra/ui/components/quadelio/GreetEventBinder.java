/*
 * Binds one SRQuadeLioComponentWrapper to five EventCenter event types on its first bindEvent
 * call. It dispatches each delivered event to one wrapper handler: gift click, component stop,
 * leaving the channel, an open-mic event, or a change of room tag group.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

import channelevent.ComponentStopArgs;
import channelevent.OpenMicCore;
import giftevent.ChannelGiftClickEvent;
import leavechannel.LeaveChannelEvent;

/**
 * 礼物面板的事件订阅与分发
 */
public class GreetEventBinder extends EventProxy<SRQuadeLioComponentWrapper> {

    @Override
    public void bindEvent(Object target) {
        // Only the first call subscribes and casts; later calls are ignored, so they never throw
        // on a wrong type.
        if (this.invoke.compareAndSet(false, true)) {
            // The target is assigned before subscribing, so an event delivered during subscription
            // already reaches it.
            this.target = (SRQuadeLioComponentWrapper) target;
            EventCenter bus = EventCenter.getInstance();
            mSniperDisposableList.add(bus.observe(ChannelGiftClickEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(bus.observe(ComponentStopArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(bus.observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(bus.observe(OpenMicCore.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(bus.observe(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events are dropped until binding flips invoke.
        if (!this.invoke.get()) {
            return;
        }
        // This is an else-if chain, so each event reaches only the first matching handler in this
        // order.
        if (arg instanceof ChannelGiftClickEvent) {
            this.target.onChannelComponentsGiftBtnClickEvent((ChannelGiftClickEvent) arg);
        } else if (arg instanceof ComponentStopArgs) {
            this.target.onDismissQuadeLioEvent((ComponentStopArgs) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onCloseQuadeLioEvent((LeaveChannelEvent) arg);
        } else if (arg instanceof OpenMicCore) {
            this.target.onReceiveShowQuadeLioEvent((OpenMicCore) arg);
        } else if (arg instanceof RoomTagGroupTypeChangeEventArgs) {
            this.target.onRoomTagGroupTypeChange((RoomTagGroupTypeChangeEventArgs) arg);
        }
    }
}
