/*
 * Binds one FollowViewModel to four EventCenter event types and maps each to one view-model
 * callback. bindEvent casts and delegates to subscribeEvents, and projectEventConsume dispatches
 * by type.
 */
package com.yy.dreamer.zensatra.ui.components.follow.viewmodel;

import channelevent.ChannelJoinStartEvent;
import focusevent.FocusBehaviorEvent;
import joinchannel.JoinChannelEvent;
import leavechannel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 关注引导的事件订阅与分发: a channel join starting and succeeding, leaving it, and a follow made
 * elsewhere in the app.
 */
public class PermanentWebViewEventBinder extends EventProxy<FollowViewModel> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(FollowViewModel target) {
        if (this.invoke.compareAndSet(false, true)) {
            // The target is set before the subscriptions, so an event delivered while subscribing
            // already has a target to go to.
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelJoinStartEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(JoinChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(FocusBehaviorEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // An argument that is not a FollowViewModel throws ClassCastException here, even when
        // already subscribed.
        subscribeEvents((FollowViewModel) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events arriving while invoke is false are dropped.
        if (!this.invoke.get()) return;
        // This is an else-if chain, so an event goes to the first matching type only, in this
        // order.
        if (arg instanceof ChannelJoinStartEvent) {
            this.target.onStopTriggers((ChannelJoinStartEvent) arg);
        } else if (arg instanceof JoinChannelEvent) {
            this.target.onJoinChannelSuccess((JoinChannelEvent) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onChannelExit((LeaveChannelEvent) arg);
        } else if (arg instanceof FocusBehaviorEvent) {
            this.target.onFocusBehavior((FocusBehaviorEvent) arg);
        }
    }
}
