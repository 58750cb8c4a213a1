/*
 * Routes channel join, channel leave, room detail and voice volume events from the EventCenter to
 * the bound KtvBaseSeatComponent. The first subscribeEvents call, whether made directly or through
 * bindEvent, stores the target and subscribes to all four types. projectEventConsume sends each
 * event to the handler its class matches, once binding has happened.
 */
package com.yy.dreamer.baseroom.common.ktv.seat;

import audiovolume.AudioVolumeEvent;
import joinchannel.JoinChannelEvent;
import leavechannel.LeaveChannelEvent;
import roomdetail.RoomDetailInfoEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * KTV 麦位组件的事件订阅与分发
 */
public class KtvBaseSeatEventProxy extends EventProxy<KtvBaseSeatComponent> {

    public KtvBaseSeatEventProxy() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(KtvBaseSeatComponent target) {
        // The target is stored before subscribing, so an event delivered during subscription finds
        // it set. Later calls are ignored.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(JoinChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomDetailInfoEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(AudioVolumeEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((KtvBaseSeatComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            return;
        }
        // Each type maps to one handler: JoinChannelEvent to onChannelState, RoomDetailInfoEvent
        // to onChannelEnter and AudioVolumeEvent to updateSeatMembers. Any other type is ignored.
        if (arg instanceof JoinChannelEvent) {
            this.target.onChannelState((JoinChannelEvent) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onChannelLeave((LeaveChannelEvent) arg);
        } else if (arg instanceof RoomDetailInfoEvent) {
            this.target.onChannelEnter((RoomDetailInfoEvent) arg);
        } else if (arg instanceof AudioVolumeEvent) {
            this.target.updateSeatMembers((AudioVolumeEvent) arg);
        }
    }
}
