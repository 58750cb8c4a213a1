/*
 * Binds one MicRewardFragment to RewardRefreshArgs on EventCenter. The first bindEvent call
 * subscribes, and each refresh event calls onRefreshMicRewards.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio.reward;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

import rewardevent.RewardRefreshArgs;

/**
 * 麦位打赏列表的事件订阅：刷新列表
 */
public class MicRewardEventBinder extends EventProxy<MicRewardFragment> {

    @Override
    public void bindEvent(Object target) {
        // Later calls keep the first fragment and its subscription.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (MicRewardFragment) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(RewardRefreshArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events are dropped while invoke is false.
        if (this.invoke.get() && arg instanceof RewardRefreshArgs) {
            this.target.onRefreshMicRewards((RewardRefreshArgs) arg);
        }
    }
}
