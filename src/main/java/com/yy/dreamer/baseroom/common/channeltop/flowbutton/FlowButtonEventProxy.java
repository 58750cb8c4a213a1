package com.yy.dreamer.baseroom.common.channeltop.flowbutton;

import com.yy.dreamer.baseroom.common.channeltop.flowbutton.event.FlowButtonEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 流水按钮组件的事件订阅与分发
 */
public class FlowButtonEventProxy extends EventProxy {

    public FlowButtonEventProxy() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(BaseElvoDexFlowButtonComponentV0 target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(FlowButtonEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((BaseElvoDexFlowButtonComponentV0) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Ignores everything before binding and any type other than FlowButtonEventArgs. Each
        // matching event updates the component's online count.
        if (this.invoke.get() && arg instanceof FlowButtonEventArgs) {
            ((BaseElvoDexFlowButtonComponentV0) this.target).updateCurrentChannelOnlineCount((FlowButtonEventArgs) arg);
        }
    }
}
