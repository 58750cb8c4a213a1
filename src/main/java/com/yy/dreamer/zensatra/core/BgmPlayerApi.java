package com.yy.dreamer.zensatra.core;

/**
 * The skill-room texts that the host app supplies, looked up through Darts: the heart wall's
 * name, shown on the flow button until the room's heart wall arrives.
 */
public interface BgmPlayerApi {
    String getHearWallDesc();
}
