/*
 * Builds a lookup table from two API interfaces to Darts entries, so a caller can get an
 * implementation from the interface class alone. The constructor fills the table once through
 * init, and getDartsMap hands out that same map. Each entry's callback asks a static getter for
 * its object, and a holder class creates that object the first time the getter is used.
 */
package com.yy.android.sniper.apt.darts;

import app.union.UnionFunApiImpl;
import app.union.api.UnionFunApi;
import app.union.diff.BaseRoomUnionDiffApi;
import app.union.diff.RoomUnionDiffApi;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class pcbaseroom$$$DartsFactory$$$proxy implements DartsFactory {

    /**
     * Keyed by interface class and filled only in init, so every caller of getDartsMap shares this
     * one map.
     */
    private Map<Class, Darts> mDartsMap;
    private List<Darts> mDartsList;

    public pcbaseroom$$$DartsFactory$$$proxy(){
        init();
    }

    /**
     * The JVM initializes this holder class only when getBaseRoomUnionDiffApiInstance first reads
     * instance, so the object is created once, on first use.
     */
    private static class BaseRoomUnionDiffApiDartsInnerInstance{
        private static final BaseRoomUnionDiffApi instance = new BaseRoomUnionDiffApi();
    }

    public static BaseRoomUnionDiffApi getBaseRoomUnionDiffApiInstance() {
        return BaseRoomUnionDiffApiDartsInnerInstance.instance;
    }

    private static class UnionFunApiIMplmentDartsInnerInstance{
        private static final UnionFunApiImpl instance = new UnionFunApiImpl();
    }

    public static UnionFunApiImpl getUnionFunApiIMplmentInstance() {
        return UnionFunApiIMplmentDartsInnerInstance.instance;
    }

    private void init(){
        mDartsMap = new HashMap<>();
        // The callback calls the static getter instead of holding an object, so no UnionFunApiImpl
        // exists until getImplInstance runs.
        Darts dart1 = new Darts(true,new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                    return pcbaseroom$$$DartsFactory$$$proxy.getUnionFunApiIMplmentInstance();
            }
        });
        mDartsMap.put(UnionFunApi.class, dart1);
        Darts dart2 = new Darts(true,new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                    return pcbaseroom$$$DartsFactory$$$proxy.getBaseRoomUnionDiffApiInstance();
            }
        });
        // The key is the RoomUnionDiffApi interface, while the value resolves to a
        // BaseRoomUnionDiffApi object.
        mDartsMap.put(RoomUnionDiffApi.class, dart2);
    }

    @Override
    public String getDartsFactoryName() {
          // The returned name is exactly the class's simple name.
          return "pcbaseroom$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

}
