/*
 * Routes event-bus events to one of two seat components, chosen at bind time. An
 * ObbeViaLorleNo5SeatComponent target subscribes only to MicNameArgs. Any other target subscribes
 * to the four group-seat events. Each event consumed is cast to the matching component and passed
 * to its handler.
 */
package com.yy.dreamer.obbevia.seat;

import chatemotion.ChannelChatEmotionStateEvent;
import micname.MicNameArgs;
import seatemojievent.ChannelEvent;
import seatjoin.SeatJoinEvent;
import voicechanger.VoiceChangerSettingEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * The UGC team seats' event binder: the 5-seat room hears the seat-name panel's request; the group
 * seats hear the chat's emotion panel, seat emojis, decorations and voice changers.
 */
public class SeatEventBinder extends EventProxy<Object> {

    @Override
    public void bindEvent(Object target) {
        // Only the first bind takes effect, and later targets are ignored and add no
        // subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            EventCenter bus = EventCenter.getInstance();
            if (target instanceof ObbeViaLorleNo5SeatComponent) {
                mSniperDisposableList.add(bus.observe(MicNameArgs.class, true).subscribe(this.mProjectConsumer));
            } else {
                mSniperDisposableList.add(bus.observe(ChannelChatEmotionStateEvent.class, true).subscribe(this.mProjectConsumer));
                mSniperDisposableList.add(bus.observe(ChannelEvent.class, true).subscribe(this.mProjectConsumer));
                mSniperDisposableList.add(bus.observe(SeatJoinEvent.class, true).subscribe(this.mProjectConsumer));
                mSniperDisposableList.add(bus.observe(VoiceChangerSettingEvent.class, true).subscribe(this.mProjectConsumer));
            }
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Events are dropped until a target has been bound.
        if (!this.invoke.get()) {
            return;
        }
        // MicNameArgs arrives only for the 5-seat target, since that is the only target subscribed
        // to it.
        if (arg instanceof MicNameArgs) {
            ((ObbeViaLorleNo5SeatComponent) target).onShowMicNamePanel((MicNameArgs) arg);
            return;
        }
        // The other events come only from the group subscriptions, which a 5-seat target never
        // makes, and this cast expects that target to be a UGCGroupUserSeatComponent.
        UGCGroupUserSeatComponent group = (UGCGroupUserSeatComponent) target;
        if (arg instanceof ChannelChatEmotionStateEvent) {
            group.onChannelChatEmotionStateChangeEvent((ChannelChatEmotionStateEvent) arg);
        } else if (arg instanceof ChannelEvent) {
            group.onChannelSeltaDexPlayEvent((ChannelEvent) arg);
        } else if (arg instanceof SeatJoinEvent) {
            group.onUpdateUserDecorationsEvent((SeatJoinEvent) arg);
        } else if (arg instanceof VoiceChangerSettingEvent) {
            group.onUserVoiceChangerSettingUpdateEvent((VoiceChangerSettingEvent) arg);
        }
    }
}
