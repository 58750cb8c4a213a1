// Stand-in for the host's Darts library: maps an API interface to the implementation that the
// factories handed to init register.
package com.yy.android.sniper.api.darts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartsApi {

    private static final Map<Class, Darts> DARTS = new ConcurrentHashMap<>();

    private DartsApi() {
    }

    public static void init(DartsFactory[] factories) {
        for (DartsFactory factory : factories) {
            DARTS.putAll(factory.getDartsMap());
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
