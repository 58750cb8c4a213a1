/*
 * Relays mobile channel mode-change successes from the EventCenter to the bound
 * ElvoDexFlowButtonComponent. Only the first bindEvent stores the target and subscribes, so
 * repeated binds keep one subscription and the first target.
 */
package com.yy.dreamer.baseroom.common.channeltop.flowbutton;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs;
import com.yy.mobile.EventCenter;

/**
 * 麦序模式标签的事件订阅：频道发言模式切换成功
 */
public class ElvoDexEventBinder extends EventProxy<ElvoDexFlowButtonComponent> {

    @Override
    public void bindEvent(Object target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (ElvoDexFlowButtonComponent) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomClientOnChangeMobileChannelModeSuccessArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        // The flag is checked first so that target is not used before bindEvent has set it.
        if (this.invoke.get() && arg instanceof RoomClientOnChangeMobileChannelModeSuccessArgs) {
            this.target.onChangeMobileChannelModeSuccess((RoomClientOnChangeMobileChannelModeSuccessArgs) arg);
        }
    }
}
