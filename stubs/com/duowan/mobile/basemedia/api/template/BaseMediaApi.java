// Stand-in for the host's media base: keeps the room template class that a plug-in registers,
// which the host's room activity then builds.
package com.duowan.mobile.basemedia.api.template;

public final class BaseMediaApi {

    private static final BaseMediaApi INSTANCE = new BaseMediaApi();

    private Class<?> roomClz;

    public static BaseMediaApi instance() {
        return INSTANCE;
    }

    public void upgradeRoomClz(Class<?> clz) {
        roomClz = clz;
    }

    public Class<?> getRoomClz() {
        return roomClz;
    }
}
