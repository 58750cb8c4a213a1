// Stand-in for the host's core factory: a core by interface (those registered with CoreRegistry
// first, then Darts).
package corefactory;

import com.garvato.core.CoreRegistry;

public final class CoreFactory {

    private CoreFactory() {
    }

    public static <T> T getCore(Class<T> cls) {
        return CoreRegistry.get(cls);
    }
}
