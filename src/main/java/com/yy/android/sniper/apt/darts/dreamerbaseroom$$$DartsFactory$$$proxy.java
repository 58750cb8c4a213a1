/*
 * Supplies three Darts entries that map a requested class to its implementation:
 * FreeVoicePermission to a DefaultRoomStateProvider, RoomFeatureConfig to a ZensaTraChannelConfig,
 * and SollaTorCore to a SollaTorCore. The constructor builds the map through init. Each entry
 * returns a static instance kept in a nested holder class, so every factory object and every
 * lookup share one instance per implementation.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.dreamer.minigame.seat.data.core.SollaTorCore;
import com.yy.dreamer.plugin.dreamerbaseroom.DefaultRoomStateProvider;
import com.yy.dreamer.plugin.dreamerbaseroom.FreeVoicePermission;
import com.yy.dreamer.plugin.dreamerbaseroom.template.ZensaTraChannelConfig;

import app.room.config.RoomFeatureConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each API interface of the room plug-in to a Darts entry that resolves to one shared
 * implementation instance.
 */
public final class dreamerbaseroom$$$DartsFactory$$$proxy implements DartsFactory {

    /**
     * Filled by init from the constructor and handed out unchanged by getDartsMap.
     */
    private Map<Class, Darts> mDartsMap;

    public dreamerbaseroom$$$DartsFactory$$$proxy() {
        init();
    }

    /**
     * The holder class is initialised on the first call to its getter. The JVM runs class
     * initialisation only once, so even concurrent first calls get the same
     * DefaultRoomStateProvider.
     */
    private static class DefaultRoomStateProviderDartsInnerInstance {
        private static final DefaultRoomStateProvider instance = new DefaultRoomStateProvider();
    }

    public static DefaultRoomStateProvider getDefaultRoomStateProviderInstance() {
        return DefaultRoomStateProviderDartsInnerInstance.instance;
    }

    private static class ZensaTraChannelConfigDartsInnerInstance {
        private static final ZensaTraChannelConfig instance = new ZensaTraChannelConfig();
    }

    public static ZensaTraChannelConfig getZensaTraChannelConfigInstance() {
        return ZensaTraChannelConfigDartsInnerInstance.instance;
    }

    private static class SollaTorCoreDartsInnerInstance {
        private static final SollaTorCore instance = new SollaTorCore();
    }

    public static SollaTorCore getSollaTorCoreInstance() {
        return SollaTorCoreDartsInnerInstance.instance;
    }

    private void init() {
        mDartsMap = new HashMap<>();
        mDartsMap.put(FreeVoicePermission.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return dreamerbaseroom$$$DartsFactory$$$proxy.getDefaultRoomStateProviderInstance();
            }
        }));
        mDartsMap.put(RoomFeatureConfig.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return dreamerbaseroom$$$DartsFactory$$$proxy.getZensaTraChannelConfigInstance();
            }
        }));
        // Here the key is the implementation class itself, so a lookup by SollaTorCore returns the
        // shared instance directly.
        mDartsMap.put(SollaTorCore.class, new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return dreamerbaseroom$$$DartsFactory$$$proxy.getSollaTorCoreInstance();
            }
        }));
    }

    @Override
    public String getDartsFactoryName() {
        // The string equals this class's simple name.
        return "dreamerbaseroom$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        // Returns the factory's own HashMap, not a copy, so a caller that changes it changes this
        // factory's entries.
        return mDartsMap;
    }
}
