/*
 * Keeps one shared instance that, on load, pulls RoomKickOutConfig through Publess and then marks
 * and logs the result. Failures go to an Rx error consumer.
 */
package com.yy.dreamer.zensatra.manager.config;

import com.example.configcenter.Publess;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Pulls the room kick-out config and marks it as loaded.
 */
public final class RoomKickOutConfigManager {

    public static final RoomKickOutConfigManager INSTANCE = new RoomKickOutConfigManager();

    private RoomKickOutConfigManager() {
    }

    private final void pullConfig() {
        // The pull runs on the io scheduler and fails after 10 seconds; marking and logging run on
        // the Android main thread, and each load starts a new pull.
        Publess.of(RoomKickOutConfig.class)
                .pull()
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RoomKickOutConfigManager::markAndLog, RxUtils.errorConsumer("RoomConfigManager"));
    }

    private static final void markAndLog(RoomKickOutConfig config) {
        config.mark();
        Logger.info("RoomConfigManager", config.toString());
    }

    public final void load() {
        pullConfig();
    }

}
