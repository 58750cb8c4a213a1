/*
 * Routes two bus event types to a SkillMicMenu. registerEvents binds the menu as target and
 * subscribes the shared consumer to SkillRoomOwManagerListEvent and MicStateInfoEvent.
 * projectEventConsume forwards each event to the matching handler while the invoke flag is set.
 */
package com.yy.dreamer.zensatra.ui.components.button;

import managerevent.SkillRoomOwManagerListEvent;

import alvorio.MicStateInfoEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to {@link SkillMicMenu}.
 */
public class SkillMicMenuEventProxy extends EventProxy {
    @Override
    public void bindEvent(Object obj) {
        registerEvents((SkillMicMenu) obj);
    }

    public void registerEvents(SkillMicMenu component) {
        // Only the first call, while the flag is false, binds a menu and subscribes; later calls
        // do nothing.
        if (invoke.compareAndSet(false, true)) {
            target = component;
            mSniperDisposableList.add(EventBus.getDefault().register(SkillRoomOwManagerListEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(MicStateInfoEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof SkillRoomOwManagerListEvent) {
                ((SkillMicMenu) target).onZensaTraOwManagerListEvent(((SkillRoomOwManagerListEvent) event));
            }
            if (event instanceof MicStateInfoEvent) {
                ((SkillMicMenu) target).onMicStateInfoEvent(((MicStateInfoEvent) event));
            }
        }
    }
}
