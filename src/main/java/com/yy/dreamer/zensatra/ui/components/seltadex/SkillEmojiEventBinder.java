/*
 * Binds one SkillEmojiTopComponent to AdminRolesEvent on EventCenter and passes each admin-role
 * change to onChannelAdminRolesChanged. bindEvent casts and delegates to subscribeEvents.
 */
package com.yy.dreamer.zensatra.ui.components.seltadex;

import adminrole.AdminRolesEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 座位表情顶部菜单的事件订阅与分发
 */
public class SkillEmojiEventBinder extends EventProxy<SkillEmojiTopComponent> {

    public SkillEmojiEventBinder() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(SkillEmojiTopComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(AdminRolesEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // Unlike the check in subscribeEvents, this cast runs first, so a wrong type throws
        // ClassCastException even when already subscribed.
        subscribeEvents((SkillEmojiTopComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events are ignored until invoke is true.
        if (this.invoke.get() && arg instanceof AdminRolesEvent) {
            this.target.onChannelAdminRolesChanged((AdminRolesEvent) arg);
        }
    }
}
