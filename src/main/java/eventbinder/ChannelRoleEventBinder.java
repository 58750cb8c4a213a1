/*
 * Subscribes one RoleChangeEffectComponent to ChannelRolesChangeMsgArgs on the EventCenter bus and
 * passes each such event to its onChannelRolesChangeMsgArgs.
 */
package eventbinder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.dreamer.baseroom.common.channelrole.RoleChangeEffectComponent;
import com.yy.mobile.EventCenter;

import rolechange.ChannelRolesChangeMsgArgs;

/**
 * 角色变化特效组件的事件订阅：频道角色变化
 */
public class ChannelRoleEventBinder extends EventProxy<RoleChangeEffectComponent> {

    @Override
    public void bindEvent(Object target) {
        // Only the first bindEvent gets past compareAndSet to cast, store the target and
        // subscribe; later calls, whatever their target, are ignored.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = (RoleChangeEffectComponent) target;
            mSniperDisposableList.add(EventCenter.getInstance().observe(ChannelRolesChangeMsgArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object arg) {
        if (this.invoke.get() && arg instanceof ChannelRolesChangeMsgArgs) {
            this.target.onChannelRolesChangeMsgArgs((ChannelRolesChangeMsgArgs) arg);
        }
    }
}
