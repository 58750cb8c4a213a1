/*
 * Forwards channel join and leave events from the EventCenter to a SkillTabDataProvider. bindEvent
 * stores the target and subscribes mProjectConsumer to both event types, keeping the disposables
 * in mSniperDisposableList. projectEventConsume then passes each event by its type to
 * onJoinChannel or onLeaveChannel, and ignores any event that arrives while invoke is false.
 */
package zensatra.tab;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

import joinchannel.JoinChannelEvent;
import leavechannel.LeaveChannelEvent;

/**
 * 礼物tab数据的事件订阅：进出频道
 */
public class PermanentWebViewEventBinder extends EventProxy<SkillTabDataProvider> {

    @Override
    public void bindEvent(Object target) {
        // Only the first call binds, so a second call adds no duplicate subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (SkillTabDataProvider) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(JoinChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            return;
        }
        if (arg instanceof JoinChannelEvent) {
            this.target.onJoinChannel((JoinChannelEvent) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onLeaveChannel((LeaveChannelEvent) arg);
        }
    }
}
