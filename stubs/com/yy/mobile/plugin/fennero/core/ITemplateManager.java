// Stand-in for the host's template manager: which kind of room is open. Callers read each answer
// as a call or as a property. isElvoDex: a PC room (this plug-in's template) is shown; isUGCLorleNo:
// a UGC 5-seat team room.
package com.yy.mobile.plugin.fennero.core;

public interface ITemplateManager {
    boolean isZensaTra();

    boolean isKtvRoom();

    boolean isMiniGameRoom();

    boolean isUGC();

    boolean isWeldaZoRoom();

    boolean isElvoDex();

    boolean isUGCLorleNo();
}
