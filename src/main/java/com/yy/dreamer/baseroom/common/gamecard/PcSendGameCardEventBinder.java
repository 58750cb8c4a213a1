/*
 * Routes five EventCenter event types to the bound PcSendGameCardComponent: chat emotion state,
 * chat input button clicks, room type changes, room switch updates and the card's send event.
 * bindEvent casts its target and hands it to subscribeEvents. On its first call that method stores
 * the target and opens one subscription per type, and all of them feed the same consumer.
 * projectEventConsume then matches the event's class to one handler.
 */
package com.yy.dreamer.baseroom.common.gamecard;

import channelevent.ChatInputBtnClickEvent;
import chatemotion.ChannelChatEmotionStateEvent;
import gamecard.SendDormeBexEvent;
import roomtype.RoomTypeChangeEvent;
import switchevent.RoomSwitchUpdateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * 游戏名片组件的事件订阅与分发: the chat input's state and button, the room's kind and switches, the
 * card's send state.
 */
public class PcSendGameCardEventBinder extends EventProxy<PcSendGameCardComponent> {

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(PcSendGameCardComponent target) {
        // The target is set before any subscription is added, so a delivered event finds it
        // already in place.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelChatEmotionStateEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChatInputBtnClickEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomTypeChangeEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomSwitchUpdateEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(SendDormeBexEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((PcSendGameCardComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        // Nothing is handled until a bind has flipped the flag.
        if (!this.invoke.get()) return;
        // The checks run in order and stop at the first match, so each event reaches one handler,
        // and an event of any other type is ignored.
        if (arg instanceof ChannelChatEmotionStateEvent) {
            this.target.onChannelChatEmotionStateChangeEventArgs((ChannelChatEmotionStateEvent) arg);
        } else if (arg instanceof ChatInputBtnClickEvent) {
            this.target.onChannelChatInputBtnClickEvent((ChatInputBtnClickEvent) arg);
        } else if (arg instanceof RoomTypeChangeEvent) {
            this.target.onGalraTraTypeAndPluginTypeChangeEvent((RoomTypeChangeEvent) arg);
        } else if (arg instanceof RoomSwitchUpdateEvent) {
            this.target.onRoomSwitchUpdateEventArgs((RoomSwitchUpdateEvent) arg);
        } else if (arg instanceof SendDormeBexEvent) {
            this.target.onSendDormeBexEvent((SendDormeBexEvent) arg);
        }
    }
}
