/*
 * Passes each ChannelOnlineArgs from the EventCenter to the bound ElvoDexTopComponent's
 * updateCurrentChannelOnlineCount. The first bindEvent call stores the target and subscribes, and
 * later calls do nothing. projectEventConsume drops events that arrive before binding or are of
 * another type.
 */
package com.yy.dreamer.baseroom.common.channeltop;

import channelevent.ChannelOnlineArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 顶部组件的事件订阅：频道在线人数更新
 */
public class ChannelEventBinder extends EventProxy<ElvoDexTopComponent> {

    @Override
    public void bindEvent(Object target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (ElvoDexTopComponent) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelOnlineArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (this.invoke.get() && arg instanceof ChannelOnlineArgs) {
            this.target.updateCurrentChannelOnlineCount((ChannelOnlineArgs) arg);
        }
    }
}
