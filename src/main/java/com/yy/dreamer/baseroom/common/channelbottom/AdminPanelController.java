/*
 * Routes two EventCenter event types to one ElvoDexBottomNewComponent: ManagerToolsEventArgs and
 * RoomClientUpdateCurLoginUserRoleArgs. subscribeEvents, called directly or through bindEvent,
 * stores the component and registers both subscriptions once. projectEventConsume drops every
 * event until then.
 */
package com.yy.dreamer.baseroom.common.channelbottom;

import events.ManagerToolsEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs;
import com.yy.mobile.EventCenter;

/**
 * 底部栏组件的事件订阅与分发
 */
public class AdminPanelController extends EventProxy<ElvoDexBottomNewComponent> {

    public AdminPanelController() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(ElvoDexBottomNewComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ManagerToolsEventArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomClientUpdateCurLoginUserRoleArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // The cast happens before subscribeEvents, so an argument of another type throws without
        // binding anything.
        subscribeEvents((ElvoDexBottomNewComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            return;
        }
        // Because of the else-if, each event reaches at most one handler: the first one whose type
        // it matches.
        if (arg instanceof ManagerToolsEventArgs) {
            this.target.onComponentManagerToolsEvent((ManagerToolsEventArgs) arg);
        } else if (arg instanceof RoomClientUpdateCurLoginUserRoleArgs) {
            this.target.updateCurLoginUserRole((RoomClientUpdateCurLoginUserRoleArgs) arg);
        }
    }
}
