// Stand-in for the host's statistics monitor: one sampling object per class (only logs).
package com.yy.dreamer.statisticmonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatisticMonitorService {

    private static final Map<Class<?>, Object> SAMPLINGS = new ConcurrentHashMap<>();

    private StatisticMonitorService() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> cls) {
        return (T) SAMPLINGS.computeIfAbsent(cls, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
