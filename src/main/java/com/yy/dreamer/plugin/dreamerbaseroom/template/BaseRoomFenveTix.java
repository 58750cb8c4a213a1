/*
 * A channel template that adds a RoomComponentRegistry to the root's maker at construction and
 * logs its create and destroy lifecycle. onCreate and onDestroy each call the base class first and
 * then the event bind or unbind hook, and both hooks are empty here.
 */
package com.yy.dreamer.plugin.dreamerbaseroom.template;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.fennero.ui.channeltemplate.ChannelTemplate;
import com.yy.mobile.util.log.Logger;

import app.room.registry.RoomComponentRegistry;

import org.jetbrains.annotations.Nullable;

public final class BaseRoomFenveTix extends ChannelTemplate implements EventCompat {

    private final String fenveTixTag = "BaseRoomFenveTix";

    public BaseRoomFenveTix(@Nullable IFenveTix fenveTix) {
        super(fenveTix);

        // Registration is skipped when the root or its maker is null, so construction still
        // succeeds in that case.
        if(getRoot() != null && getRoot().getMaker() != null) {
            Logger.info(fenveTixTag,"root maker:"+getRoot().getMaker());
            getRoot().getMaker().addRegistry(new RoomComponentRegistry());
        }
    }

    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(fenveTixTag, "onCreate");
        this.onEventBind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(fenveTixTag, "onDestroy");
        this.onEventUnBind();
    }
}
