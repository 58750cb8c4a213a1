/*
 * Routes five EventCenter event types to the bound KtvSeatContainerComponent: down-seat, channel
 * enter, up-seat-and-order-song, ReservedMarker and seat-and-open-station events. The first
 * subscribeEvents call, whether made directly or through bindEvent, stores the target and
 * subscribes to each type. projectEventConsume then hands an event to the one handler its class
 * matches.
 */
package com.yy.dreamer.baseroom.common.ktv;

import model.SeatAndOpenStationEvent;
import model.KtvDownSeatEventArgs;
import model.OnUpseatAndOrderSongEventArgs;
import model.ReservedMarker;
import roomdetail.ChannelEnterArgs;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * KTV 座位容器组件的事件订阅与分发
 */
public class KtvSeatContainerEventProxy extends EventProxy<KtvSeatContainerComponent> {

    /**
     * The constructor is empty because the target arrives later, through bindEvent or
     * subscribeEvents.
     */
    public KtvSeatContainerEventProxy() {
    }

    /**
     * Subscribes only on the first call. Later calls keep the first target.
     */
    public void subscribeEvents(KtvSeatContainerComponent target) {
        // Only the first caller gets past this check, so the target cannot be swapped and
        // subscriptions are not doubled.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(KtvDownSeatEventArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelEnterArgs.class, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getInstance().observe(OnUpseatAndOrderSongEventArgs.class, true).subscribe(this.mProjectConsumer));
            // These four subscriptions set no scheduler here, so their handlers run on whatever
            // thread the bus delivers on.
            mSniperDisposableList.add(EventCenter.getInstance().observe(ReservedMarker.class, true).subscribe(this.mProjectConsumer));
            // @BusEvent(scheduler = 2): handled on the main thread.
            mSniperDisposableList.add(EventCenter.getInstance().observe(SeatAndOpenStationEvent.class, true)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void bindEvent(Object target) {
        subscribeEvents((KtvSeatContainerComponent) target);
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (!this.invoke.get()) {
            return;
        }
        // ReservedMarker goes to handleOpenKaraokeStation and ChannelEnterArgs goes to
        // onRoomDetailInfoEventArgs. The first matching type wins, and other types are dropped.
        if (arg instanceof KtvDownSeatEventArgs) {
            this.target.onKtvDownSeatEvent((KtvDownSeatEventArgs) arg);
        } else if (arg instanceof ChannelEnterArgs) {
            this.target.onRoomDetailInfoEventArgs((ChannelEnterArgs) arg);
        } else if (arg instanceof OnUpseatAndOrderSongEventArgs) {
            this.target.onUpseatAndOrderSongEventArgs((OnUpseatAndOrderSongEventArgs) arg);
        } else if (arg instanceof ReservedMarker) {
            this.target.handleOpenKaraokeStation((ReservedMarker) arg);
        } else if (arg instanceof SeatAndOpenStationEvent) {
            this.target.onOnUpSeatAndOpenKaraokeStationEvent((SeatAndOpenStationEvent) arg);
        }
    }
}
