/*
 * Connects one ChannelLifecycleOwner to five channel events on the EventCenter bus: join start,
 * join success, no channel, join timeout and leave. bindEvent casts its argument and calls
 * subscribeEvents, which stores the owner and subscribes once, guarded by the inherited invoke
 * flag. projectEventConsume then routes each event to the owner method for its class.
 */
package com.yy.mobile.lifecycle.channel;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

import channelevent.ChannelJoinStartEvent;
import joinchannel.JoinChannelEvent;
import joinfailure.ChannelJoinNoChannelEvent;
import joinfailure.ChannelJoinTimeoutEvent;
import leavechannel.LeaveChannelEvent;

/**
 * Hands the channel join and leave events to {@link ChannelLifecycleOwner}.
 */
public class ChannelEventBinder extends EventProxy<ChannelLifecycleOwner> {

    /**
     * Only the call that flips invoke from false to true subscribes; a second call, even with
     * another owner, does nothing, so the first owner stays the target. Each disposable goes into
     * the inherited list.
     */
    public void subscribeEvents(ChannelLifecycleOwner target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelJoinStartEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(JoinChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelJoinNoChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelJoinTimeoutEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // A target of any other type makes this cast throw ClassCastException before anything is
        // subscribed.
        subscribeEvents((ChannelLifecycleOwner) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Until subscribeEvents has run, invoke is false and no target is stored, so events are
        // dropped here.
        if (!this.invoke.get()) {
            return;
        }
        if (arg instanceof ChannelJoinStartEvent) {
            this.target.onJoinChannelStart((ChannelJoinStartEvent) arg);
        } else if (arg instanceof JoinChannelEvent) {
            this.target.onJoinChannelSuccess((JoinChannelEvent) arg);
        } else if (arg instanceof ChannelJoinNoChannelEvent) {
            this.target.onJoinChannelNoChannel((ChannelJoinNoChannelEvent) arg);
        } else if (arg instanceof ChannelJoinTimeoutEvent) {
            this.target.onJoinChannelTimeout((ChannelJoinTimeoutEvent) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onLeaveChannel((LeaveChannelEvent) arg);
        }
    }
}
