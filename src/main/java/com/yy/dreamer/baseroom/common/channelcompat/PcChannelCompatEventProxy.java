/*
 * Routes JoinChannelEvent and LeaveChannelEvent from the default EventBus to one
 * PcChannelCompatComponent. bindEvent stores the component and subscribes to both once, and
 * projectEventConsume ignores events until then.
 */
package com.yy.dreamer.baseroom.common.channelcompat;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

import joinchannel.JoinChannelEvent;
import leavechannel.LeaveChannelEvent;

/**
 * Forwards the host channel's join and leave to {@link PcChannelCompatComponent}.
 */
public class PcChannelCompatEventProxy extends EventProxy<PcChannelCompatComponent> {
    @Override
    public void bindEvent(Object obj) {
        if (invoke.compareAndSet(false, true)) {
            // The cast throws ClassCastException for any argument that is not a
            // PcChannelCompatComponent.
            target = (PcChannelCompatComponent) obj;
            mSniperDisposableList.add(EventBus.getDefault().register(JoinChannelEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (!invoke.get()) {
            return;
        }
        // These are two separate ifs, so an object that is both types would reach both handlers.
        if (event instanceof JoinChannelEvent) {
            target.onJoinChannelSuccess2((JoinChannelEvent) event);
        }
        if (event instanceof LeaveChannelEvent) {
            target.onLeaveChannel2((LeaveChannelEvent) event);
        }
    }
}
