/*
 * Binds one ZensaTraCouponComponent to TeamEvent on EventCenter. The first bindEvent call
 * subscribes, and each TeamEvent is handed to onTeamEvent.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio;

import com.solvario.gifttab.teamtab.TeamEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 优惠券组件的事件订阅：组队tab的技能变化
 */
public class EffectConsumer extends EventProxy<ZensaTraCouponComponent> {

    @Override
    public void bindEvent(Object target) {
        // Later bindEvent calls, whatever their target, are ignored.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (ZensaTraCouponComponent) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(TeamEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events are dropped while invoke is false.
        if (this.invoke.get() && arg instanceof TeamEvent) {
            this.target.onTeamEvent((TeamEvent) arg);
        }
    }
}
