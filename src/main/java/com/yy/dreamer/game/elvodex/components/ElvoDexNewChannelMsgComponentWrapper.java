/*
 * Builds ElvoDexNewChannelMsgComponent instances for the channel template. The constructor
 * registers one descriptor keyed by ContainerGameContainerConfig. createInstance forwards to
 * createComponent, which creates a new component and sets the given Bundle as its arguments.
 * getConfigBundle supplies nothing extra and returns null whatever class is asked for.
 */
package com.yy.dreamer.game.elvodex.components;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentDescriptor;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;
import com.yy.dreamer.game.elvodex.config.ContainerGameContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Factory for ElvoDexNewChannelMsgComponent, registered only under
 * BaseContainerGameContainerConfig.
 */
public class ElvoDexNewChannelMsgComponentWrapper extends ComponentFactory<ElvoDexNewChannelMsgComponent> {
    public ElvoDexNewChannelMsgComponentWrapper() {
        super(500);
        configMap = new HashMap<>();
        // This is the only key in the map, so this factory serves just
        // ContainerGameContainerConfig.
        configMap.put(ContainerGameContainerConfig.class, new ComponentDescriptor(500, 1057358127));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
      LogInjectManager.info("Inject_ElvoDexNewChannelMsgComponentWrapper", "creatInstance", bundle);
        // Both methods log the "creatInstance" tag, so this path records the call twice.
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class cls) {
      LogInjectManager.info("Inject_ElvoDexNewChannelMsgComponentWrapper", "getConfigBundle", cls);
        return null;
    }

    public final ElvoDexNewChannelMsgComponent createComponent(Bundle bundle) {
      LogInjectManager.info("Inject_ElvoDexNewChannelMsgComponentWrapper", "creatInstance", bundle);
        // A new instance is made on every call, and a null bundle is passed along as is.
        ElvoDexNewChannelMsgComponent component = new ElvoDexNewChannelMsgComponent();
        component.setArguments(bundle);
        return component;
    }
}
