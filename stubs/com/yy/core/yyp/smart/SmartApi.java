// Stand-in for the host's Smart protocol library: a registry of protocol API implementations,
// keyed by interface.
package com.yy.core.yyp.smart;

public interface SmartApi {
    boolean removeApi(Class<?> cls);

    Object getApi(Class<?> cls);

    void initApi();
}
