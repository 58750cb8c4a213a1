/*
 * Links an ObneNiaStateTracker to seventeen event types from EventCenter and routes each event to
 * the matching tracker method. bindEvent casts the target and calls subscribeEvents.
 * subscribeEvents stores the target and registers every type against the shared mProjectConsumer.
 * projectEventConsume then checks the type of each incoming object and makes the matching call.
 * The subscriptions are kept in mSniperDisposableList, which the base class holds.
 */
package galratra.events;

import channelevent.ChannelAdminRolesChangeEvent;
import channelevent.ChannelDisableVoiceEventArgs;
import channelevent.ChannelMicStateControlMicEvent;
import channelevent.ChannelMicStateDisableEvent;
import channelevent.ChannelMicStateFirstAddMicEvent;
import channelevent.ChannelMicStateFirstMicStopUpdateClockEvent;
import channelevent.ChannelMicStateIsClearEvent;
import channelevent.ChannelMicStateIsLeaveEvent;
import channelevent.ChannelMicStateTurnEvent;
import channelevent.ChannelMicStateUpdateMicQueueEvent;
import channelevent.ChannelMicStateStopClockEvent;

import com.yy.mobile.plugin.fennero.core.channel.ChannelEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs;

import alvorio.MicStateInfoEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventCenter;

/**
 * 麦位管理层事件统一管理类
 */
public class GalraTraEventProxy extends EventProxy {

    /**
     * Nothing is set up here, so the proxy has no target and no subscriptions until bindEvent
     * runs.
     */
    public GalraTraEventProxy() {
    }

    /**
     * The compareAndSet lets only the first call subscribe. A second call, even with another
     * tracker, changes nothing, which keeps each event type from being registered twice.
     */
    public void subscribeEvents(ObneNiaStateTracker target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // Subscribe2Event
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomClientUpdateMobileChannelInfoArgs.class, true).subscribe(this.mProjectConsumer));
            // Every subscription feeds the same consumer, so all seventeen types go through
            // projectEventConsume, in the same order as the checks there.
            mSniperDisposableList.add(EventCenter.getInstance().observe(MicStateInfoEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateUpdateMicQueueEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateStopClockEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateFirstAddMicEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateIsLeaveEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelAdminRolesChangeEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateTurnEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateControlMicEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateDisableEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateIsClearEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelMicStateFirstMicStopUpdateClockEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelDisableVoiceEventArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(GalraTraQueryPunishEventArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(GalraTraPunishEventArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelEventArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomClientOnUpdateChanelMemberArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // Throws ClassCastException if the bound object is not a ObneNiaStateTracker.
        subscribeEvents((ObneNiaStateTracker) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Before binding, invoke is false and every event is dropped.
        if (this.invoke.get()) {
            // The checks are separate ifs, not else-if. An object that is an instance of more than
            // one listed type reaches every matching handler, in the order written.
            if (arg instanceof RoomClientUpdateMobileChannelInfoArgs) {
                ((ObneNiaStateTracker) this.target).updateMobileChannelInfo((RoomClientUpdateMobileChannelInfoArgs) arg);
            }
            // MicStateInfoEvent comes from a different package than the channelevent types but is
            // handled the same way.
            if (arg instanceof MicStateInfoEvent) {
                ((ObneNiaStateTracker) this.target).onMicStateInfoEvent((MicStateInfoEvent) arg);
            }
            // Each ChannelMicState event from here on goes to a tracker method named
            // onSyriRelState with the same suffix. For example, UpdateMicQueueEvent goes to
            // onSyriRelStateUpdateMicQueueEvent.
            if (arg instanceof ChannelMicStateUpdateMicQueueEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateUpdateMicQueueEvent((ChannelMicStateUpdateMicQueueEvent) arg);
            }
            if (arg instanceof ChannelMicStateStopClockEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateStopClockEvent((ChannelMicStateStopClockEvent) arg);
            }
            if (arg instanceof ChannelMicStateFirstAddMicEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateFirstAddMicEvent((ChannelMicStateFirstAddMicEvent) arg);
            }
            if (arg instanceof ChannelMicStateIsLeaveEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateIsLeaveEvent((ChannelMicStateIsLeaveEvent) arg);
            }
            // A change to admin roles goes to onChannelAdminRolesChange.
            if (arg instanceof ChannelAdminRolesChangeEvent) {
                ((ObneNiaStateTracker) this.target).onChannelAdminRolesChange((ChannelAdminRolesChangeEvent) arg);
            }
            if (arg instanceof ChannelMicStateTurnEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateTurnEvent((ChannelMicStateTurnEvent) arg);
            }
            if (arg instanceof ChannelMicStateControlMicEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateControlMicEvent((ChannelMicStateControlMicEvent) arg);
            }
            if (arg instanceof ChannelMicStateDisableEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateDisableEvent((ChannelMicStateDisableEvent) arg);
            }
            if (arg instanceof ChannelMicStateIsClearEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateIsClearEvent((ChannelMicStateIsClearEvent) arg);
            }
            // This event type has the longest name. It checks FirstMicStopUpdateClock, which is
            // separate from the plain StopClock check above.
            if (arg instanceof ChannelMicStateFirstMicStopUpdateClockEvent) {
                ((ObneNiaStateTracker) this.target).onSyriRelStateFirstMicStopUpdateClockEvent((ChannelMicStateFirstMicStopUpdateClockEvent) arg);
            }
            // A voice-disable event for the channel goes to onChannelDisableVoiceEvent.
            if (arg instanceof ChannelDisableVoiceEventArgs) {
                ((ObneNiaStateTracker) this.target).onChannelDisableVoiceEvent((ChannelDisableVoiceEventArgs) arg);
            }
            // Both punish event types go to separate handlers: first the query result, then the
            // punish notice.
            if (arg instanceof GalraTraQueryPunishEventArgs) {
                ((ObneNiaStateTracker) this.target).onGalraTraQueryPunishEvent((GalraTraQueryPunishEventArgs) arg);
            }
            if (arg instanceof GalraTraPunishEventArgs) {
                ((ObneNiaStateTracker) this.target).onGalraTraPunishEvent((GalraTraPunishEventArgs) arg);
            }
            // A ChannelEventArgs goes to onGetUserPermRes. Subclasses of ChannelEventArgs also
            // reach this call.
            if (arg instanceof ChannelEventArgs) {
                ((ObneNiaStateTracker) this.target).onGetUserPermRes((ChannelEventArgs) arg);
            }
            // A member update is the last check, so it runs after any earlier match on the same
            // object.
            if (arg instanceof RoomClientOnUpdateChanelMemberArgs) {
                ((ObneNiaStateTracker) this.target).onRoomClientOnUpdateChanelMemberArgs((RoomClientOnUpdateChanelMemberArgs) arg);
            }
        }
    }
}
