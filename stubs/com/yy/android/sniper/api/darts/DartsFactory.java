// Stand-in for the host's Darts library: a generated factory mapping API interfaces to entries.
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    String getDartsFactoryName();

    Map<Class, Darts> getDartsMap();
}
