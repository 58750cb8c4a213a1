/*
 * Connects one SkillZeroSeatBackgroundComponent to six event types on the default EventBus and
 * calls the component's handler for each event. bindEvent must run first: it stores the component
 * as target and registers six subscriptions that feed the inherited mProjectConsumer. Their
 * disposables are kept in mSniperDisposableList. Until bindEvent has run, projectEventConsume
 * ignores every event.
 */
package binder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.zensatra.ui.components.channelseat.seatbackground.SkillZeroSeatBackgroundComponent;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs;

import effectshield.EffectShieldChangeEventArgs;
import gametype.RoomGameTypeChangeEventArgs;
import roomevent.RoomBackgroundSettingPageDismissEventArgs;
import seatevent.ZensaTraSeatPositionChangeEventArgs;

/**
 * Forwards bus events to {@link SkillZeroSeatBackgroundComponent}: the effect shield, the room's
 * background and its settings page, the room's game and kind, the seats' positions.
 */
public class ComponentEventBinder extends EventProxy<SkillZeroSeatBackgroundComponent> {
    @Override
    public void bindEvent(Object obj) {
        // Only the call that flips invoke from false to true binds. Any later call, even with
        // another component, keeps the first target and registers nothing again.
        if (invoke.compareAndSet(false, true)) {
            // obj must be a SkillZeroSeatBackgroundComponent, or this cast throws
            // ClassCastException.
            target = (SkillZeroSeatBackgroundComponent) obj;
            mSniperDisposableList.add(EventBus.getDefault().register(EffectShieldChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomBackgroundChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomBackgroundSettingPageDismissEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomGameTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(RoomTagGroupTypeChangeEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ZensaTraSeatPositionChangeEventArgs.class, true).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events that arrive before binding are dropped here.
        if (!invoke.get()) {
            return;
        }
        // These are separate ifs, not an else-if chain, so an object that is an instance of more
        // than one listed type reaches every matching handler.
        if (event instanceof EffectShieldChangeEventArgs) {
            target.onEffectShieldChangeEvent((EffectShieldChangeEventArgs) event);
        }
        if (event instanceof RoomBackgroundChangeEventArgs) {
            target.onRoomBackgroundChangeEvent((RoomBackgroundChangeEventArgs) event);
        }
        if (event instanceof RoomBackgroundSettingPageDismissEventArgs) {
            target.onRoomBackgroundSettingPageDismissEvent((RoomBackgroundSettingPageDismissEventArgs) event);
        }
        if (event instanceof RoomGameTypeChangeEventArgs) {
            target.onRoomGameTypeChangeEventArgs((RoomGameTypeChangeEventArgs) event);
        }
        if (event instanceof RoomTagGroupTypeChangeEventArgs) {
            target.onRoomTagGroupTypeChangeEventArgs((RoomTagGroupTypeChangeEventArgs) event);
        }
        if (event instanceof ZensaTraSeatPositionChangeEventArgs) {
            target.onZensaTraSeatPositionChangeEvent((ZensaTraSeatPositionChangeEventArgs) event);
        }
    }
}
