/*
 * Routes two bus event types to a PcGreetFloatButtonComponent. registerEvents binds the component
 * as target and subscribes the shared consumer to ChannelChatEmotionStateEvent and
 * PcGreetAnimEvent. projectEventConsume then calls onGreetUpdate or onGreetReset by event type,
 * and it ignores events until the invoke flag is set.
 */
package com.yy.dreamer.zensatra.floatbutton;

import chatemotion.ChannelChatEmotionStateEvent;

import greetevent.PcGreetAnimEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to {@link PcGreetFloatButtonComponent}.
 */
public class PcGreetFloatButtonEventProxy extends EventProxy {
    @Override
    public void bindEvent(Object obj) {
        registerEvents((PcGreetFloatButtonComponent) obj);
    }

    public void registerEvents(PcGreetFloatButtonComponent component) {
        // Only the call that flips the flag from false to true binds a component and subscribes; a
        // repeat call keeps the first component.
        if (invoke.compareAndSet(false, true)) {
            target = component;
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelChatEmotionStateEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(PcGreetAnimEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelChatEmotionStateEvent) {
                ((PcGreetFloatButtonComponent) target).onGreetUpdate(((ChannelChatEmotionStateEvent) event));
            }
            if (event instanceof PcGreetAnimEvent) {
                ((PcGreetFloatButtonComponent) target).onGreetReset(((PcGreetAnimEvent) event));
            }
        }
    }
}
