// Stand-in for the host's service locator: services the host registers, then the core registry
// (which falls back to the Darts map), then the API bridge. Imported under several one-word packages; this is the one class.
package locator;

import com.garvato.core.CoreRegistry;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static <T> void register(Class<T> cls, T service) {
        SERVICES.put(cls, service);
    }

    public static void unregister(Class<?> cls) {
        SERVICES.remove(cls);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T get(Class<T> cls) {
        Object service = SERVICES.get(cls);
        if (service == null) {
            service = CoreRegistry.get(cls);
        }
        if (service == null && BaseApi.class.isAssignableFrom(cls)) {
            service = CoreApiManager.getInstance().getApi((Class) cls);
        }
        return (T) service;
    }

    public static <T> T getService(Class<T> cls) {
        return get(cls);
    }

    public static <T> T getCore(Class<T> cls) {
        return get(cls);
    }
}
