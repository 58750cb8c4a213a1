/*
 * Routes ShowMoreBtnClickEvent from EventCenter to one ElvoDexChatView. subscribeEvents, called
 * directly or through bindEvent, stores the view and adds the single subscription to
 * mSniperDisposableList. After that, projectEventConsume forwards events of that one type only.
 */
package chatregistry;

import showmore.ShowMoreBtnClickEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.baseroom.common.channelchat.chatview.ElvoDexChatView;
import com.yy.mobile.EventCenter;

/**
 * 公屏聊天View的事件订阅与分发
 */
public class ChannelChatEventBinder extends EventProxy<ElvoDexChatView> {

    public ChannelChatEventBinder() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(ElvoDexChatView target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ShowMoreBtnClickEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((ElvoDexChatView) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            // Events that arrive before subscribeEvents has run are dropped here.
            return;
        }
        if (arg instanceof ShowMoreBtnClickEvent) {
            this.target.onChannelChatShowMoreBtnClickEvent((ShowMoreBtnClickEvent) arg);
        }
    }
}
