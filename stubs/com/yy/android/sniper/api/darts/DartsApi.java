// Stand-in for the host's Darts library: maps an API interface to the implementation that the
// factories handed to init register; singleton implementations are made when they are registered.
package com.yy.android.sniper.api.darts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartsApi {

    private static final Map<Class, Darts> DARTS = new ConcurrentHashMap<>();

    private DartsApi() {
    }

    /** Registers each factory's entries; a singleton entry's implementation is made at once. */
    public static void init(DartsFactory[] factories) {
        for (DartsFactory factory : factories) {
            DARTS.putAll(factory.getDartsMap());
        }
        for (DartsFactory factory : factories) {
            for (Darts darts : factory.getDartsMap().values()) {
                if (darts.isSingleton()) {
                    darts.getImpl();
                }
            }
        }
    }

    public static java.util.Set<Class> registered() {
        return DARTS.keySet();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getDartsNullable(Class<T> api) {
        Darts darts = DARTS.get(api);
        return darts == null ? null : (T) darts.getImpl();
    }
}
