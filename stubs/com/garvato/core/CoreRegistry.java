// Stand-in for the host's core registry: a core registers itself under each interface it
// implements; get() falls back to Darts.
package com.garvato.core;

import com.yy.android.sniper.api.darts.DartsApi;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CoreRegistry {

    private static final Map<Class<?>, Object> CORES = new ConcurrentHashMap<>();

    private CoreRegistry() {
    }

    public static void register(Object core) {
        Deque<Class<?>> todo = new ArrayDeque<>();
        for (Class<?> c = core.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            todo.add(c);
        }
        while (!todo.isEmpty()) {
            Class<?> c = todo.poll();
            CORES.put(c, core);
            for (Class<?> i : c.getInterfaces()) {
                todo.add(i);
            }
        }
    }

    public static void unregister(Object core) {
        CORES.values().removeIf(v -> v == core);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> cls) {
        Object core = CORES.get(cls);
        return core != null ? (T) core : DartsApi.getDartsNullable(cls);
    }
}
