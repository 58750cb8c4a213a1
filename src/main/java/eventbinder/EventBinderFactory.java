/*
 * Routes ChannelEvent from the EventCenter bus to one ZensaTraKtvSeatComponent's
 * onSeltaDexPlayEvent. bindEvent casts its argument and hands it to subscribeEvents, which sets
 * the target and subscribes. projectEventConsume forwards only ChannelEvent instances, and only
 * while invoke is set.
 */
package eventbinder;

import seatemojievent.ChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.zensatra.ui.components.ktv.ZensaTraKtvSeatComponent;
import com.yy.mobile.EventCenter;

/**
 * 技能房 KTV 麦位组件的事件订阅与分发
 */
public class EventBinderFactory extends EventProxy<ZensaTraKtvSeatComponent> {

    /**
     * Nothing is set up here; no subscription exists until bindEvent or subscribeEvents runs.
     */
    public EventBinderFactory() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(ZensaTraKtvSeatComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((ZensaTraKtvSeatComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (this.invoke.get() && arg instanceof ChannelEvent) {
            this.target.onSeltaDexPlayEvent((ChannelEvent) arg);
        }
    }
}
