// Stand-in for the host's service lookup, whose name the host build shortened to a.a.b(Class).
package og;

import locator.ServiceLocator;

public final class a {

    public static final a a = new a();

    private a() {
    }

    public <T> T b(Class<T> cls) {
        return ServiceLocator.get(cls);
    }
}
