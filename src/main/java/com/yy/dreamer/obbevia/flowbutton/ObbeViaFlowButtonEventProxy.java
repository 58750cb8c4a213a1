/*
 * Connects a flow-button component to the app event bus. bindEvent subscribes once to four event
 * types, and each delivered event is routed by its runtime type to the matching handler on the
 * stored component. The atomic invoke flag is shared by both paths: it makes registration happen
 * at most once, and it stops events from being forwarded while no bind has taken place.
 */
package com.yy.dreamer.obbevia.flowbutton;

import officialnotice.OfficialInfoNoticeEvent;

import managerevent.SkillRoomOwManagerListEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftTop3Event;

/**
 * 房间流量按钮事件代理
 *
 */

public class ObbeViaFlowButtonEventProxy extends EventProxy<ObbeViaFlowButtonComponent> {

    @Override
    public void bindEvent(Object target) {
        subscribe5((ObbeViaFlowButtonComponent) target);
    }

    public void subscribe5(ObbeViaFlowButtonComponent target) {
        // compareAndSet lets only the first bind on this proxy register and store its target. Any
        // later call, even with a different component, is silently ignored.
        if(this.invoke.compareAndSet(false , true)) {
            this.target = target;

            // Every subscription feeds the same mProjectConsumer, so dispatch happens by type
            // inside projectEventConsume. Each disposable is kept in mSniperDisposableList so the
            // subscriptions can be released together.
            this.mSniperDisposableList.add(EventBus.getDefault().register(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(this.mProjectConsumer));

            this.mSniperDisposableList.add(EventBus.getDefault().register(SkillRoomOwManagerListEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().register(OfficialInfoNoticeEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().register(FreeGiftTop3Event.class, true).subscribe(this.mProjectConsumer));

        }
    }

    @Override
    public void projectEventConsume(Object eventArgs) {
        if (this.invoke.get()) {
            // These are independent if checks rather than else-if, so an object matching more than
            // one listed type would reach more than one handler.
            if (eventArgs instanceof RoomTagGroupTypeChangeEventArgs) {
                target.onRoomTagGroupTypeChanged((RoomTagGroupTypeChangeEventArgs) eventArgs);
            }

            if (eventArgs instanceof SkillRoomOwManagerListEvent) {
                target.onZensaTraOwAndManagerListEvent((SkillRoomOwManagerListEvent) eventArgs);
            }

            if(eventArgs instanceof  OfficialInfoNoticeEvent){
                target.onOfficialInfoNoticeEvent((OfficialInfoNoticeEvent)eventArgs);
            }

            if (eventArgs instanceof FreeGiftTop3Event) {
                target.onChannelFreeGiftTop3Event((FreeGiftTop3Event) eventArgs);
            }
        }

    }

}
