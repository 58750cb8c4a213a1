/*
 * Binds one ZensaTraCompatPresenter to five EventBus event types on its first bindEvent call.
 * projectEventConsume then routes each delivered event by type to one presenter handler.
 */
package com.yy.dreamer.zensatra.ui.presenter;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

import app.model.resource.SeatIndexEvent;
import chatemotion.ChannelChatPresenter;
import skillroomevent.EffectConsumer;
import skillroomevent.KtvListenerRegistry;
import zensatra.invite.InviteUpSeatWrapper;

/**
 * Forwards bus events to {@link ZensaTraCompatPresenter}: a seat click, an invite to a seat, the
 * KTV and hourly rank entries, the mini-game chat's emotion input.
 */
public class PermanentWebViewEventBinder extends EventProxy<ZensaTraCompatPresenter> {
    @Override
    public void bindEvent(Object obj) {
        // Only the first call subscribes and casts; later calls, even with another object, change
        // nothing and cannot throw on the cast.
        if (invoke.compareAndSet(false, true)) {
            // The target is set before subscribing, so an event delivered during subscription
            // already finds it.
            target = (ZensaTraCompatPresenter) obj;
            mSniperDisposableList.add(EventBus.getDefault().register(SeatIndexEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(InviteUpSeatWrapper.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(KtvListenerRegistry.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(EffectConsumer.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ChannelChatPresenter.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events are dropped while invoke is false.
        if (!invoke.get()) {
            return;
        }
        // These are separate ifs, not else-if, so an event that is an instance of several of these
        // types calls each matching handler, in this order.
        if (event instanceof SeatIndexEvent) {
            target.onZensaTraSeatItemClickEvent((SeatIndexEvent) event);
        }
        if (event instanceof InviteUpSeatWrapper) {
            target.onRoomInviteSeatEvent((InviteUpSeatWrapper) event);
        }
        if (event instanceof KtvListenerRegistry) {
            target.onKtvRankingClickEvent((KtvListenerRegistry) event);
        }
        if (event instanceof EffectConsumer) {
            target.onZensaTraRankingHoursClickEvent((EffectConsumer) event);
        }
        if (event instanceof ChannelChatPresenter) {
            target.onMiniGameChatEmotionEvent((ChannelChatPresenter) event);
        }
    }
}
