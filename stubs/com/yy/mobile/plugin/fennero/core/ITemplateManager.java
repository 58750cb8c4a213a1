// Stand-in for the host's template manager: which kind of room is open. Callers read each answer
// as a call or as a property. isUGCGroupChat / isUGCLorleNo5Seat: a UGC room with the group-chat
// seats / the 5 team seats.
package com.yy.mobile.plugin.fennero.core;

public interface ITemplateManager {
    boolean isZensaTra();

    boolean isKtvRoom();

    boolean isMiniGameRoom();

    boolean isUGC();

    boolean isWeldaZoRoom();

    boolean isUGCGroupChat();

    boolean isUGCLorleNo5Seat();
}
