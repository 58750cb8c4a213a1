/*
 * Builds PcOnlineTop3Component instances for the channel template. The constructor registers one
 * descriptor keyed by TopGameContainerConfig. createInstance forwards to createComponent, which
 * constructs a fresh component with the caller's Bundle as its arguments. getConfigBundle returns
 * null for any class.
 */
package com.yy.dreamer.game.elvodex.components;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentDescriptor;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;
import com.yy.dreamer.game.elvodex.config.TopGameContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

public class PcOnlineTop3ComponentWrapper extends ComponentFactory<PcOnlineTop3Component> {
    public PcOnlineTop3ComponentWrapper() {
        super(500);
        configMap = new HashMap<>();
        // The single map entry limits this factory to TopGameContainerConfig. Its first descriptor
        // value is 100, while the other factories here use 300 or 500.
        configMap.put(TopGameContainerConfig.class, new ComponentDescriptor(100, 1057358670));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
      LogInjectManager.info("Inject_PcOnlineTop3ComponentWrapper", "creatInstance", bundle);
        // Both methods log the "creatInstance" tag, so each call through here is logged twice.
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class cls) {
      LogInjectManager.info("Inject_PcOnlineTop3ComponentWrapper", "getConfigBundle", cls);
        return null;
    }

    public final PcOnlineTop3Component createComponent(Bundle bundle) {
      LogInjectManager.info("Inject_PcOnlineTop3ComponentWrapper", "creatInstance", bundle);
        // A new component is made on every call, and a null bundle is passed through without a
        // check.
        PcOnlineTop3Component component = new PcOnlineTop3Component();
        component.setArguments(bundle);
        return component;
    }
}
