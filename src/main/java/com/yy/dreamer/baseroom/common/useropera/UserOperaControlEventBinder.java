/*
 * Subscribes the bound UserOperaControlPresenter to sixteen channel event types through the
 * default EventBus, then dispatches each arriving event to the presenter's matching handlers. The
 * first bindEvent call stores the target and registers one subscription per class in EVENTS, all
 * feeding the shared consumer, and later calls change nothing. projectEventConsume tests the event
 * against every type and calls each handler whose type matches. These cover admin roles, voice
 * disabling, mic-queue state, punishments, user permissions, mic state and mobile channel info.
 */
package com.yy.dreamer.baseroom.common.useropera;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs;

import alvorio.MicStateInfoEvent;
import channelevent.ChannelAdminRolesChangeEvent;
import channelevent.ChannelDisableVoiceEventArgs;
import channelevent.ChannelMicStateControlMicEvent;
import channelevent.ChannelMicStateDisableEvent;
import channelevent.ChannelMicStateFirstAddMicEvent;
import channelevent.ChannelMicStateFirstMicStopUpdateClockEvent;
import channelevent.ChannelMicStateIsClearEvent;
import channelevent.ChannelMicStateIsLeaveEvent;
import channelevent.ChannelMicStateStopClockEvent;
import channelevent.ChannelMicStateTurnEvent;
import channelevent.ChannelMicStateUpdateMicQueueEvent;
import userperm.UserPermInfo;

/**
 * Forwards the channel SDK's mic-queue, speaking-right and mic events to
 * {@link UserOperaControlPresenter}.
 */
public class UserOperaControlEventBinder extends EventProxy<UserOperaControlPresenter> {
    /**
     * These are the classes registered at bind time. A class added here also needs its instanceof
     * check in projectEventConsume, or its events are subscribed to but never handled.
     */
    private static final Class<?>[] EVENTS = {
            ChannelAdminRolesChangeEvent.class, ChannelDisableVoiceEventArgs.class, ChannelMicStateControlMicEvent.class,
            ChannelMicStateDisableEvent.class, ChannelMicStateFirstAddMicEvent.class, ChannelMicStateFirstMicStopUpdateClockEvent.class,
            ChannelMicStateIsClearEvent.class, ChannelMicStateIsLeaveEvent.class, ChannelMicStateStopClockEvent.class,
            ChannelMicStateTurnEvent.class, ChannelMicStateUpdateMicQueueEvent.class, GalraTraPunishEventArgs.class,
            GalraTraQueryPunishEventArgs.class, UserPermInfo.class, MicStateInfoEvent.class, RoomClientUpdateMobileChannelInfoArgs.class,
    };

    @Override
    public void bindEvent(Object obj) {
        // Only the first call gets past this check, so a rebind keeps the first presenter and no
        // class is registered twice.
        if (invoke.compareAndSet(false, true)) {
            target = (UserOperaControlPresenter) obj;
            // Registers one subscription per class, in array order, and all of them go to the same
            // consumer.
            for (Class<?> event : EVENTS) {
                mSniperDisposableList.add(EventBus.getDefault().register(event, true).subscribe(mProjectConsumer));
            }
        }
    }

    @Override
    public void projectEventConsume(Object e) {
        // Events that arrive before the flag is set are dropped.
        if (!invoke.get()) {
            return;
        }
        // These are separate ifs rather than an else chain, so every check runs. An event that is
        // an instance of more than one listed type would reach each matching handler, and an
        // unlisted type reaches none.
        if (e instanceof ChannelAdminRolesChangeEvent) target.onChannelAdminRolesChange((ChannelAdminRolesChangeEvent) e);
        if (e instanceof ChannelDisableVoiceEventArgs) target.onChannelDisableVoiceEvent((ChannelDisableVoiceEventArgs) e);
        // The ChannelMicState events go one per type to the presenter's SyriRel, MicState and
        // updateCurrentSyriRelQueue handlers, as named.
        if (e instanceof ChannelMicStateControlMicEvent) target.onSyriRelStateControlMic((ChannelMicStateControlMicEvent) e);
        if (e instanceof ChannelMicStateDisableEvent) target.onSyriRelStateDisable((ChannelMicStateDisableEvent) e);
        if (e instanceof ChannelMicStateFirstAddMicEvent) target.onSyriRelStateFirstAddMic((ChannelMicStateFirstAddMicEvent) e);
        if (e instanceof ChannelMicStateFirstMicStopUpdateClockEvent) target.onSyriRelStateFirstMicStopUpdateClock((ChannelMicStateFirstMicStopUpdateClockEvent) e);
        if (e instanceof ChannelMicStateIsClearEvent) target.onSyriRelStateIsClear((ChannelMicStateIsClearEvent) e);
        if (e instanceof ChannelMicStateIsLeaveEvent) target.onSyriRelStateIsLeave((ChannelMicStateIsLeaveEvent) e);
        if (e instanceof ChannelMicStateStopClockEvent) target.onMicStateStopClock((ChannelMicStateStopClockEvent) e);
        if (e instanceof ChannelMicStateTurnEvent) target.onMicStateTurn((ChannelMicStateTurnEvent) e);
        if (e instanceof ChannelMicStateUpdateMicQueueEvent) target.updateCurrentSyriRelQueue((ChannelMicStateUpdateMicQueueEvent) e);
        if (e instanceof GalraTraPunishEventArgs) target.onGalraTraPunishEvent((GalraTraPunishEventArgs) e);
        if (e instanceof GalraTraQueryPunishEventArgs) target.onGalraTraQueryPunishEvent((GalraTraQueryPunishEventArgs) e);
        if (e instanceof UserPermInfo) target.onGetUserPermRes((UserPermInfo) e);
        if (e instanceof MicStateInfoEvent) target.onMicStateInfoEvent((MicStateInfoEvent) e);
        if (e instanceof RoomClientUpdateMobileChannelInfoArgs) target.updateMobileChannelInfo((RoomClientUpdateMobileChannelInfoArgs) e);
    }
}
