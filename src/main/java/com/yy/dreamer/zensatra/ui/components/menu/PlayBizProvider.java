package com.yy.dreamer.zensatra.ui.components.menu;

import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

import io.reactivex.Single;

/**
 * The room's play entries (team fight, cross-room PK) for the more sheet, looked up through Darts.
 */
public interface PlayBizProvider {

    /**
     * The entries last fetched for this room.
     */
    List<PlayEntranceBean> getPlayBizCache();

    /**
     * Whether the user may open the play now (the server's answer).
     */
    Single<BaseEntity> canPlay(String playType);

    /** Starts fetching the entries (PlayBizCacheUpdatedEvent when they come). */
    void init();

    void unInit();

    /** Fetches the entries again. */
    void reqPlayBiz();
}
