// Stand-in for the host's API bridge: putApi registers an implementation class for an API, and
// getApi returns its one instance, made on first use.
package com.yy.mobile.ylink.bridge;

import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CoreApiManager {

    private static final CoreApiManager INSTANCE = new CoreApiManager();

    private final Map<Class<?>, Class<?>> impls = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    public <T extends BaseApi> void putApi(Class<T> api, Class<? extends T> impl) {
        impls.put(api, impl);
        instances.remove(api);
    }

    public <T extends BaseApi> void removeApi(Class<T> api) {
        impls.remove(api);
        instances.remove(api);
    }

    public java.util.Set<Class<?>> registered() {
        return impls.keySet();
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseApi> T getApi(Class<T> api) {
        Class<?> impl = impls.get(api);
        if (impl == null) {
            return null;
        }
        return (T) instances.computeIfAbsent(api, k -> {
            try {
                return impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + impl, e);
            }
        });
    }
}
