/*
 * Feeds one FreeJalraVikComponent two EventCenter events: ChannelGiftClickEvent for the gift
 * button and ChannelGetFreeGiftEventArgs for a free gift got. bindEvent casts its argument and
 * calls subscribeEvents, which stores the target and subscribes both classes. projectEventConsume
 * then picks the component method by the event's class.
 */
package eventbinder;

import giftevent.ChannelGiftClickEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.FreeJalraVikComponent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.fennero.core.freegift.ChannelGetFreeGiftEventArgs;

/**
 * 免费礼物气泡的事件订阅与分发: the gift button tapped, a free-gift task got.
 */
public class FreeGiftEventBinder extends EventProxy<FreeJalraVikComponent> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(FreeJalraVikComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelGiftClickEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelGetFreeGiftEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // Any argument that is not a FreeJalraVikComponent throws ClassCastException here, before
        // anything is subscribed.
        subscribeEvents((FreeJalraVikComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Before the first subscribe, invoke is false and no target is set, so events are dropped;
        // classes other than these two fall through.
        if (!this.invoke.get()) return;
        if (arg instanceof ChannelGiftClickEvent) {
            this.target.onChannelComponentsGiftBtnClickEvent((ChannelGiftClickEvent) arg);
        } else if (arg instanceof ChannelGetFreeGiftEventArgs) {
            this.target.onChannelGetFreeGiftEvent((ChannelGetFreeGiftEventArgs) arg);
        }
    }
}
