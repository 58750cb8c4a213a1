/*
 * Routes three bus event types to a ZensaTraFlowButtonComponent. registerEvents binds the
 * component as target once and subscribes the shared consumer to FlowButtonEvent, HeartWallRsp and
 * RoomTagGroupTypeChangeEventArgs. projectEventConsume casts target and calls the handler for the
 * event's type, and it ignores everything while the invoke flag is false.
 */
package com.yy.dreamer.zensatra.ui.components.channeltop;

import app.model.resource.FlowButtonEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp;

/**
 * Forwards bus events to {@link ZensaTraFlowButtonComponent}.
 */
public class ZensaTraFlowButtonEventProxy extends EventProxy {
    @Override
    public void bindEvent(Object obj) {
        // This throws ClassCastException unless the bound object is a
        // ZensaTraFlowButtonComponent.
        registerEvents((ZensaTraFlowButtonComponent) obj);
    }

    public void registerEvents(ZensaTraFlowButtonComponent component) {
        // The compare-and-set keeps a second call from adding duplicate subscriptions or replacing
        // the bound component.
        if (invoke.compareAndSet(false, true)) {
            target = component;
            mSniperDisposableList.add(EventBus.getDefault().register(FlowButtonEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(HeartWallRsp.class, true).subscribe(mProjectConsumer));
            // This type is also registered by ZensaTraCompatEventProxy.
            mSniperDisposableList.add(EventBus.getDefault().register(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof FlowButtonEvent) {
                ((ZensaTraFlowButtonComponent) target).onZensaTraRankingChangeEvent(((FlowButtonEvent) event));
            }
            if (event instanceof HeartWallRsp) {
                ((ZensaTraFlowButtonComponent) target).onHeartWallRsp(((HeartWallRsp) event));
            }
            // Because both proxies subscribe to this type, one posted
            // RoomTagGroupTypeChangeEventArgs reaches this handler and also the compat component's
            // onRoomTagGroupTypeChanged when both proxies are bound.
            if (event instanceof RoomTagGroupTypeChangeEventArgs) {
                ((ZensaTraFlowButtonComponent) target).onRoomTagGroupTypeChangeEventArgs(((RoomTagGroupTypeChangeEventArgs) event));
            }
        }
    }
}
