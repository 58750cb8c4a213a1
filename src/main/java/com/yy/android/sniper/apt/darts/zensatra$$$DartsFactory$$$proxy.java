package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.HashMap;
import java.util.Map;

// TEMPORARY until the seat-service branch is merged.
public final class zensatra$$$DartsFactory$$$proxy implements DartsFactory {
    private final Map<Class, Darts> mDartsMap = new HashMap<>();

    @Override
    public String getDartsFactoryName() {
        return "zensatra$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }
}
