/*
 * Routes ShowRoomTagSelectorEvent from the default EventBus to one ElvoDexCompatPresenter.
 * bindEvent stores the presenter and subscribes once. After binding, projectEventConsume calls
 * showRoomTagSelector for that event type alone.
 */
package com.yy.dreamer.baseroom.common.channelcompat;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.ui.components.roomtagselector.ShowRoomTagSelectorEvent;

/**
 * Forwards bus events to {@link ElvoDexCompatPresenter}: the room asks for its tag selector.
 */
public class ElvoDexCompatEventProxy extends EventProxy<ElvoDexCompatPresenter> {
    @Override
    public void bindEvent(Object obj) {
        // Later calls, even with another presenter, change nothing.
        if (invoke.compareAndSet(false, true)) {
            target = (ElvoDexCompatPresenter) obj;
            mSniperDisposableList.add(EventBus.getDefault().register(ShowRoomTagSelectorEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Both conditions must hold; any other event is dropped.
        if (invoke.get() && event instanceof ShowRoomTagSelectorEvent) {
            target.showRoomTagSelector((ShowRoomTagSelectorEvent) event);
        }
    }
}
