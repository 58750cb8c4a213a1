// Stand-in for the host's template manager: which kind of room is open. Callers read each answer
// as a call or as a property.
package com.yy.mobile.plugin.fennero.core;

public interface ITemplateManager {
    boolean isZensaTra();

    boolean isKtvRoom();

    boolean isMiniGameRoom();

    boolean isUGC();

    boolean isWeldaZoRoom();
}
