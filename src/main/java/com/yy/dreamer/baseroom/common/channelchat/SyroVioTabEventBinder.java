/*
 * Routes PcChatTabChangeEvent and ChannelChatEmotionStateEvent from EventCenter to one
 * SyroVioTabComponent. subscribeEvents, reached directly or through bindEvent, stores the
 * component and adds both subscriptions once. projectEventConsume ignores events until then and
 * sends each of the two types to its own handler.
 */
package com.yy.dreamer.baseroom.common.channelchat;

import chatemotion.ChannelChatEmotionStateEvent;
import chattab.PcChatTabChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * PC聊天Tab组件的事件订阅与分发
 */
public class SyroVioTabEventBinder extends EventProxy<SyroVioTabComponent> {

    public SyroVioTabEventBinder() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(SyroVioTabComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(PcChatTabChangeEvent.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelChatEmotionStateEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // An argument that is not a SyroVioTabComponent throws ClassCastException here, before any
        // subscription is made.
        subscribeEvents((SyroVioTabComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            return;
        }
        // Events of any other type pass through the else-if chain untouched.
        if (arg instanceof PcChatTabChangeEvent) {
            this.target.onSyroVioTabChangeEvent((PcChatTabChangeEvent) arg);
        } else if (arg instanceof ChannelChatEmotionStateEvent) {
            this.target.onChannelChatEmotionStateChangeEvent((ChannelChatEmotionStateEvent) arg);
        }
    }
}
