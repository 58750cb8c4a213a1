/*
 * Routes room game-type changes from EventCenter to one ZensaTraChatComponent. bindEvent casts its
 * argument and hands it to subscribeEvents, which stores the target and subscribes once.
 * projectEventConsume then passes each RoomGameTypeChangeEventArgs to the component and ignores
 * everything else, including every event that arrives before binding.
 */
package chatbinder;

import gametype.RoomGameTypeChangeEventArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.zensatra.ui.components.channelchat.ZensaTraChatComponent;
import com.yy.mobile.EventCenter;

/**
 * 技能房聊天区组件的事件订阅与分发
 */
public class ChatEventBinder extends EventProxy<ZensaTraChatComponent> {

    public ChatEventBinder() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(ZensaTraChatComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomGameTypeChangeEventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // The cast runs before subscribeEvents, so an argument of the wrong type throws
        // ClassCastException without marking the binder bound.
        subscribeEvents((ZensaTraChatComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            return;
        }
        if (arg instanceof RoomGameTypeChangeEventArgs) {
            this.target.onRoomGameTypeChangeEvent((RoomGameTypeChangeEventArgs) arg);
        }
    }
}
