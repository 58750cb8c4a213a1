// Stand-in for the host's template manager: which kind of room is open. Callers read each answer
// as a call or as a property. isElvoDex: a PC room (this plug-in's template) is shown;
// isUGCGroupChat / isUGCLorleNo5Seat (also read as isUGCLorleNo): a UGC room with the group-chat
// seats / the 5 team seats. The kinds that this host never opens (a LantaRen room, a love room, a
// UGC KuoLie room) are never open.
package com.yy.mobile.plugin.fennero.core;

public interface ITemplateManager {
    boolean isZensaTra();

    boolean isKtvRoom();

    boolean isMiniGameRoom();

    boolean isUGC();

    boolean isWeldaZoRoom();

    boolean isElvoDex();

    boolean isUGCGroupChat();

    boolean isUGCLorleNo5Seat();

    default boolean isUGCLorleNo() {
        return isUGCLorleNo5Seat();
    }

    default boolean isUGCKuoLie() {
        return false;
    }

    default boolean isLantaRen() {
        return false;
    }

    default boolean isLoveRoom() {
        return false;
    }
}
