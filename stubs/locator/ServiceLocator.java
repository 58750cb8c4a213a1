// Stand-in for the host's service locator (the seat service's needs only): a service by interface,
// from the core registry or Darts.
package locator;

import com.garvato.core.CoreRegistry;

public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> cls) {
        return CoreRegistry.get(cls);
    }

    public static <T> T getService(Class<T> cls) {
        return CoreRegistry.get(cls);
    }

    public static <T> T getCore(Class<T> cls) {
        return CoreRegistry.get(cls);
    }
}
