// Stand-in for the host's template framework: makes one component, for the container configs its
// configMap names.
package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.Map;

public abstract class ComponentFactory<T extends ChannelComponent> {

    protected final int priority;
    protected Map<Class, ComponentDescriptor> configMap;

    public ComponentFactory(int priority) {
        this.priority = priority;
    }

    public ComponentDescriptor getDescriptor(Class configClass) {
        return configMap == null ? null : configMap.get(configClass);
    }

    public abstract ChannelComponent createInstance(Bundle bundle);

    public abstract Bundle getConfigBundle(Class cls);
}
