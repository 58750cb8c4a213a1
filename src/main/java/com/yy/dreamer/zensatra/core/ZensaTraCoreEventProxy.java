/*
 * Routes six EventCenter event types to a ZensaTraCoreImpl. bindEvent casts its argument and calls
 * subscribeEvents, which subscribes the shared mProjectConsumer to each type on the first call
 * only. projectEventConsume then picks one target callback by the event's class. The invoke flag
 * is the state that subscribing and dispatch share, and nothing is forwarded before the first
 * bind.
 */
package com.yy.dreamer.zensatra.core;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

import channelevent.ComponentStopArgs;
import channelevent.PluginDialogService;
import joinchannel.JoinChannelEvent;
import leavechannel.LeaveChannelEvent;
import managerevent.SkillRoomOwManagerListEvent;
import roomdetail.ComponentVisibilityArgs;

/**
 * Hands the channel and room events to {@link ZensaTraCoreImpl}: join, leave, same channel, sub
 * channel change, room details, owner/manager list.
 */
public class ZensaTraCoreEventProxy extends EventProxy<ZensaTraCoreImpl> {

    public void subscribeEvents(ZensaTraCoreImpl target) {
        // compareAndSet makes the check and the set atomic, so only the first of several
        // concurrent calls subscribes; later calls keep the first target.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(JoinChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(PluginDialogService.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ComponentStopArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ComponentVisibilityArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(SkillRoomOwManagerListEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // A target of any other class makes this cast throw ClassCastException.
        subscribeEvents((ZensaTraCoreImpl) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // target is only assigned inside the first subscribeEvents call, so this return keeps
        // dispatch from using an unset target.
        if (!this.invoke.get()) {
            return;
        }
        // The match is by event class, each to exactly one callback, and the callback names need
        // not match the event names (PluginDialogService goes to onJoinSameChannel). Unmatched
        // events are dropped.
        if (arg instanceof JoinChannelEvent) {
            this.target.onJoinChannelSuccess((JoinChannelEvent) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onLeaveChannel((LeaveChannelEvent) arg);
        } else if (arg instanceof PluginDialogService) {
            this.target.onJoinSameChannel((PluginDialogService) arg);
        } else if (arg instanceof ComponentStopArgs) {
            this.target.onChangeSubChannelBefore((ComponentStopArgs) arg);
        } else if (arg instanceof ComponentVisibilityArgs) {
            this.target.onRoomDetailInfoEvent((ComponentVisibilityArgs) arg);
        } else if (arg instanceof SkillRoomOwManagerListEvent) {
            this.target.onZensaTraOwAndManagerListEvent((SkillRoomOwManagerListEvent) arg);
        }
    }
}
