/*
 * Binds a single PcContainerPluginConfig to the bus: bindEvent casts the target and subscribes
 * under the invoke flag. projectEventConsume passes pk status events to the config's handler only
 * while that flag is set.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.template;

import midatia.MidaTiaPkStatusEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Routes MidaTiaPkStatusEvent bus events to a PcContainerPluginConfig.
 */
public class PcContainerEventBinder extends EventProxy {

    @Override
    public void bindEvent(Object target) {
        this.subscribeMidaTiaEvents((PcContainerPluginConfig) target);
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof MidaTiaPkStatusEvent) {
                ((PcContainerPluginConfig) target).onMidaTiaPkRoomStatusUpdateEvent((MidaTiaPkStatusEvent) event);
            }
        }
    }

    public void subscribeMidaTiaEvents(PcContainerPluginConfig target) {
        // compareAndSet lets only the first bind set the target and add the subscription. The
        // resulting disposable is kept in mSniperDisposableList.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observe(MidaTiaPkStatusEvent.class, true).subscribe(mProjectConsumer));
        }
    }



}
