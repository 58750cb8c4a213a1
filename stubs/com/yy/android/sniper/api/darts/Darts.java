// Stand-in for the host's Darts library: one entry of a factory's map, resolving to an
// implementation instance.
package com.yy.android.sniper.api.darts;

public final class Darts {

    public interface InnerClass {
        Object getImplInstance();
    }

    private final boolean singleton;
    private final InnerClass inner;

    public Darts(boolean singleton, InnerClass inner) {
        this.singleton = singleton;
        this.inner = inner;
    }

    public boolean isSingleton() {
        return singleton;
    }

    public Object getImpl() {
        return inner.getImplInstance();
    }
}
