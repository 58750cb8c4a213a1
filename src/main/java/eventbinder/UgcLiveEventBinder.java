/*
 * Passes two EventCenter events to one UgcLiveRoomSeatContainerComponent: LiveStrategyEvent goes
 * to onLiveStrategyEvent and ThunderDownloadInitEvent to onThunderDownloadInitEvent. bindEvent
 * itself casts the target, stores it and subscribes both classes. projectEventConsume dispatches
 * each event by its class.
 */
package eventbinder;

import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.LiveStrategyEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.ugcliveroom.seat.UgcLiveRoomSeatContainerComponent;
import com.yy.mobile.EventCenter;

import thunder.ThunderDownloadInitEvent;

/**
 * The UGC video slot's event binder: the live strategy and the media download's init (its channel
 * events come through the component's base).
 */
public class UgcLiveEventBinder extends EventProxy<UgcLiveRoomSeatContainerComponent> {

    @Override
    public void bindEvent(Object target) {
        // Only the first bindEvent gets past compareAndSet; later calls keep the first component
        // and add no second subscription.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (UgcLiveRoomSeatContainerComponent) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(LiveStrategyEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ThunderDownloadInitEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Until bindEvent has run, invoke is false and events are dropped here.
        if (!this.invoke.get()) {
            return;
        }
        if (arg instanceof LiveStrategyEvent) {
            this.target.onLiveStrategyEvent((LiveStrategyEvent) arg);
        } else if (arg instanceof ThunderDownloadInitEvent) {
            this.target.onThunderDownloadInitEvent((ThunderDownloadInitEvent) arg);
        }
    }
}
