// Stand-in for the host's template manager: which kind of room is open (members used by the seat
// service only).
package com.yy.mobile.plugin.fennero.core;

public interface ITemplateManager {
    boolean isZensaTra();

    boolean isKtvRoom();

    boolean isMiniGameRoom();

    boolean isUGC();
}
