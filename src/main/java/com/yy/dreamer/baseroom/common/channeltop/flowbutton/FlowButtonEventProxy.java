/*
 * Links the flow button component to channel online-count events: binding subscribes once to
 * ChannelOnlineArgs, and each event then reaches updateCurrentChannelOnlineCount.
 */
package com.yy.dreamer.baseroom.common.channeltop.flowbutton;

import channelevent.ChannelOnlineArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 流水按钮组件的事件订阅与分发
 */
public class FlowButtonEventProxy extends EventProxy {

    public FlowButtonEventProxy() {
    }

    public void subscribeEvents(BaseElvoDexFlowButtonComponent target) {
        // Only the first call flips invoke and subscribes, so later calls keep the first target.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelOnlineArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((BaseElvoDexFlowButtonComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Ignores everything before binding and any type other than ChannelOnlineArgs. Each
        // matching event updates the component's online count.
        if (this.invoke.get() && arg instanceof ChannelOnlineArgs) {
            ((BaseElvoDexFlowButtonComponent) this.target).updateCurrentChannelOnlineCount((ChannelOnlineArgs) arg);
        }
    }
}
