/*
 * Routes four EventCenter event types to one SyroVioAllMessageComponent and delivers all of them
 * on the Android main thread. subscribeEvents, called directly or through bindEvent, stores the
 * component and registers the four streams once. projectEventConsume drops events until then and
 * sends each type to its own handler.
 */
package com.yy.dreamer.baseroom.common.channelchat.all;

import broadcastpanel.SwitchPlugin;
import channelevent.ChannelChatPresenter;
import channelevent.ChannelUtils;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.activitybar.ActViewVisibleEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * PC全部聊天组件的事件订阅与分发
 */
public class SyroVioAllEventBinder extends EventProxy<SyroVioAllMessageComponent> {

    public SyroVioAllEventBinder() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(SyroVioAllMessageComponent target) {
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // observeOn(AndroidSchedulers.mainThread()) makes the consumer run on the main thread,
            // whatever thread emitted the event. Without it, events would be delivered on the
            // emitting thread.
            mSniperDisposableList.add(EventCenter.getInstance().observe(ActViewVisibleEvent.class, true).observeOn(AndroidSchedulers.mainThread()).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelUtils.class, true).observeOn(AndroidSchedulers.mainThread()).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelChatPresenter.class, true).observeOn(AndroidSchedulers.mainThread()).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(SwitchPlugin.class, true).observeOn(AndroidSchedulers.mainThread()).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        // The cast comes before subscribeEvents, so an argument of the wrong type throws before
        // the binder marks itself bound.
        subscribeEvents((SyroVioAllMessageComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            return;
        }
        // In this else-if chain, at most one handler runs per event.
        if (arg instanceof ActViewVisibleEvent) {
            this.target.onActViewVisibleChange((ActViewVisibleEvent) arg);
        } else if (arg instanceof ChannelUtils) {
            this.target.onAppendChannelMessage((ChannelUtils) arg);
        } else if (arg instanceof ChannelChatPresenter) {
            this.target.onAppendMultiChannelMessage((ChannelChatPresenter) arg);
        } else if (arg instanceof SwitchPlugin) {
            this.target.onVallaRexTopPanelChangeEvent((SwitchPlugin) arg);
        }
    }
}
