/*
 * Routes five EventCenter event types to one ElvoDexChatEmotionHalfDialog: gift-button clicks,
 * send-message events, ComponentStopArgs, leaving the channel, and multi-kick notices. bindEvent
 * binds once, storing the dialog and keeping the five subscriptions' disposables in
 * mSniperDisposableList. projectEventConsume then calls the single handler for the event's type.
 */
package com.yy.dreamer.baseroom.common.channelchat;

import channelevent.ChannelSendMessageEvent;
import channelevent.ComponentStopArgs;
import giftevent.ChannelGiftClickEvent;
import leavechannel.LeaveChannelEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs;
import com.yy.mobile.EventCenter;

/**
 * 表情输入对话框的事件订阅：礼物按钮、发送结果、切换子频道、离开频道、被踢
 */
public class ElvoDexChatEmotionHalfDialogEventProxy extends EventProxy<ElvoDexChatEmotionHalfDialog> {

    @Override
    public void bindEvent(Object target) {
        // Only the call that flips invoke from false to true binds. Repeated calls neither
        // register the five streams again nor replace the dialog.
        if (this.invoke.compareAndSet(false, true)) {
            // The argument must be an ElvoDexChatEmotionHalfDialog, or this cast throws
            // ClassCastException.
            this.target = (ElvoDexChatEmotionHalfDialog) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelGiftClickEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelSendMessageEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ComponentStopArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(LeaveChannelEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(RoomClientOnMultiKickNotifyArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            return;
        }
        // The checks form an else-if chain, so each event reaches at most one handler: the first
        // in this order whose type it matches.
        if (arg instanceof ChannelGiftClickEvent) {
            this.target.onGiftButtonClickEvent((ChannelGiftClickEvent) arg);
        } else if (arg instanceof ChannelSendMessageEvent) {
            this.target.onChannelSendMessage((ChannelSendMessageEvent) arg);
        } else if (arg instanceof ComponentStopArgs) {
            this.target.onSubChannelChangeBefore((ComponentStopArgs) arg);
        } else if (arg instanceof LeaveChannelEvent) {
            this.target.onLeaveChannel((LeaveChannelEvent) arg);
        } else if (arg instanceof RoomClientOnMultiKickNotifyArgs) {
            this.target.onMultiKickNotify((RoomClientOnMultiKickNotifyArgs) arg);
        }
    }
}
