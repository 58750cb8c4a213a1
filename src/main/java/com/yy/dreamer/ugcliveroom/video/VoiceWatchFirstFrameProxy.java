/*
 * Relays first-frame events from the plugin bus named "FlowRxBus" to a VoiceWatchExtraComponent.
 * Binding stores the component and subscribes once. Each event that arrives through
 * mPluginConsumer is forwarded to onFirstFrameSee.
 */
package com.yy.dreamer.ugcliveroom.video;

import videoevent.FirstFrameSeeEvent;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * 将首帧事件分发给 VoiceWatchExtraComponent
 */
public class VoiceWatchFirstFrameProxy extends EventProxy<VoiceWatchExtraComponent> {

    @Override
    public void bindEvent(Object target) {
        subscribe4((VoiceWatchExtraComponent) target);
    }

    public void subscribe4(VoiceWatchExtraComponent targer) {
        // invoke is already true after this line. If the plugin bus is missing or is not an
        // EventBus, nothing subscribes, and later binds will not try again.
        if(invoke.compareAndSet(false , true)) {
            this.target = targer;
            // The bus is looked up by name three times, and a subscription is added only if the
            // lookup returns an EventBus instance.
            if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventBus) {
                this.mSniperDisposableList.add(((EventBus)EventApi.getPluginBus("FlowRxBus")).register(FirstFrameSeeEvent.class, true).subscribe(mPluginConsumer));

            }
        }
    }


    @Override
    public void pluginEventConsume(Object eventArgs) {
        // Events are forwarded only after a bind has set invoke, and only when they are of type
        // FirstFrameSeeEvent.
        if (this.invoke.get()) {
            if (eventArgs instanceof FirstFrameSeeEvent) {
                target.onFirstFrameSee((FirstFrameSeeEvent) eventArgs);
            }
        }
    }
}
