/*
 * Holds one event center, built when the enum constant is first initialized, and hands that same
 * instance to every caller of get, logging each request.
 */
package com.yy.dreamer.pcroomgame;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.EventCenter;

public enum PluginBus {
    INSTANCE;

    public static final String PLUGIN_BUS_NAME = "plugin_dreamerbaseroom";

    private final EventCenter mActualPluginBus;

    PluginBus() {
        this.mActualPluginBus = EventCenter.create(0, PLUGIN_BUS_NAME);
    }

    public EventCenter get() {
        LogInjectManager.info("Inject_PluginBus", "get");
        return this.mActualPluginBus;
    }

}
