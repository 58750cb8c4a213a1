/*
 * Connects one UgcSelsaRaFragment to five EventCenter events, each routed to one fragment method.
 * JoinChannelEvent goes to onChannelState, LeaveChannelEvent to onChannelLeave, ChannelEnterArgs
 * to onChannelEnter, AudioVolumeEvent to onSeatUserListUpdate and ChannelEvent to
 * onChannelSeltaDexPlayEvent. bindEvent subscribes all five once, guarded by invoke, and
 * projectEventConsume dispatches by class.
 */
package greet;

import audiovolume.AudioVolumeEvent;
import joinchannel.JoinChannelEvent;
import leavechannel.LeaveChannelEvent;
import roomdetail.ChannelEnterArgs;
import seatemojievent.ChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.ugcliveroom.seat.UgcSelsaRaFragment;
import com.yy.mobile.EventCenter;

/**
 * The UGC seat panel's event binder: channel state, leave and enter, who is heard, seat emojis.
 */
public class GreetEventBinder extends EventProxy<UgcSelsaRaFragment> {

    @Override
    public void bindEvent(Object target) {
        // compareAndSet admits only the first call, which casts and stores the fragment and adds
        // five subscriptions; later calls change nothing, not even the target.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (UgcSelsaRaFragment) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(JoinChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelEnterArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(AudioVolumeEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events that arrive before binding are dropped; after that, the first matching instanceof
        // branch handles the event and any other class is ignored.
        if (!this.invoke.get()) {
            return;
        }
        if (arg instanceof JoinChannelEvent) {
            this.target.onChannelState((JoinChannelEvent) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onChannelLeave((LeaveChannelEvent) arg);
        } else if (arg instanceof ChannelEnterArgs) {
            this.target.onChannelEnter((ChannelEnterArgs) arg);
        } else if (arg instanceof AudioVolumeEvent) {
            this.target.onSeatUserListUpdate((AudioVolumeEvent) arg);
        } else if (arg instanceof ChannelEvent) {
            this.target.onChannelSeltaDexPlayEvent((ChannelEvent) arg);
        }
    }
}
