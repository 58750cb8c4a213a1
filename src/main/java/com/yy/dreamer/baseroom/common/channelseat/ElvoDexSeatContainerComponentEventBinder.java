/*
 * Routes four EventCenter event types to one ElvoDexSeatContainerComponent: JoinChannelEvent,
 * LeaveChannelEvent, RoomDetailInfoEvent and MidaTiaPkStatusEvent. subscribeEvents, called
 * directly or through bindEvent, stores the component and registers all four streams once, keeping
 * their disposables in mSniperDisposableList. projectEventConsume then sends each event to its
 * single matching handler.
 */
package com.yy.dreamer.baseroom.common.channelseat;

import joinchannel.JoinChannelEvent;
import leavechannel.LeaveChannelEvent;
import midatia.MidaTiaPkStatusEvent;
import roomdetail.RoomDetailInfoEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 座位容器组件的事件订阅与分发
 */
public class ElvoDexSeatContainerComponentEventBinder extends EventProxy<ElvoDexSeatContainerComponent> {

    public ElvoDexSeatContainerComponentEventBinder() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(ElvoDexSeatContainerComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(JoinChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomDetailInfoEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(MidaTiaPkStatusEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // The cast comes before subscribeEvents, so an argument of the wrong type throws before
        // anything is bound.
        subscribeEvents((ElvoDexSeatContainerComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events posted before subscribeEvents has run are dropped.
        if (!this.invoke.get()) {
            return;
        }
        // This is an else-if chain, so at most one handler runs per event, checked in this order.
        if (arg instanceof JoinChannelEvent) {
            this.target.onJoinChannelSuccess((JoinChannelEvent) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onLeaveCurrentChannel((LeaveChannelEvent) arg);
        } else if (arg instanceof RoomDetailInfoEvent) {
            this.target.onRoomDetailInfoEvent((RoomDetailInfoEvent) arg);
        } else if (arg instanceof MidaTiaPkStatusEvent) {
            this.target.onMidaTiaPkRoomStatusUpdateEvent((MidaTiaPkStatusEvent) arg);
        }
    }
}
