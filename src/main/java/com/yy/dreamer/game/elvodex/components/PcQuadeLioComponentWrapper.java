/*
 * Builds PcQuadeLioComponent instances for the channel template. The constructor registers one
 * descriptor keyed by GiftGameContainerConfig. createInstance delegates to createComponent, which
 * creates a new component and sets the supplied Bundle as its arguments. getConfigBundle returns
 * null for every class.
 */
package com.yy.dreamer.game.elvodex.components;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentDescriptor;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;
import com.yy.dreamer.game.elvodex.config.GiftGameContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Factory for PcQuadeLioComponent, registered only under GiftGameContainerConfig.
 */
public class PcQuadeLioComponentWrapper extends ComponentFactory<PcQuadeLioComponent> {
    public PcQuadeLioComponentWrapper() {
        super(500);
        configMap = new HashMap<>();
        // PcGiftTorlaTecComponentWrapper uses the same key and the same first value. Only the
        // second value differs between the two factories.
        configMap.put(GiftGameContainerConfig.class, new ComponentDescriptor(300, 1057358159));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
      LogInjectManager.info("Inject_PcQuadeLioComponentWrapper", "creatInstance", bundle);
        // Calls that come in through here log "creatInstance" twice.
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class cls) {
      LogInjectManager.info("Inject_PcQuadeLioComponentWrapper", "getConfigBundle", cls);
        return null;
    }

    public final PcQuadeLioComponent createComponent(Bundle bundle) {
      LogInjectManager.info("Inject_PcQuadeLioComponentWrapper", "creatInstance", bundle);
        // Each call produces its own component, and the bundle, null or not, is attached as given.
        PcQuadeLioComponent component = new PcQuadeLioComponent();
        component.setArguments(bundle);
        return component;
    }
}
