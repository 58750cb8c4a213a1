/*
 * Builds the delegates for a voice watch-live template. The constructor fills the slide-config
 * map, createArgs supplies no arguments, and createDelegate wraps whatever bundle it is given in a
 * new VoiceWatchLiveDelegate.
 */
package com.yy.dreamer.ugcliveroom.video;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.ElvoDexBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.ChannelUtils;
import com.duowan.mobile.basemedia.watchlive.template.generate.SlideConfig;

import java.util.HashMap;

public class VoiceWatchLiveFactory extends ChannelUtils<VoiceWatchLiveDelegate> {
     public VoiceWatchLiveFactory(){
        super(500);
        configs = new HashMap<>();
        // Only ElvoDexBaseConfig gets a slide config; other config types have no entry in this map.
        configs.put(ElvoDexBaseConfig.class , new SlideConfig(100 , 1057359242));
    }

    @Override
    public Bundle createArgs(Class configType) {
        // No per-config arguments are produced: null is returned for every config type.
        return null;
    }

    @Override
    public final VoiceWatchLiveDelegate createDelegate(Bundle args) {
        // A new delegate is created on every call, and its arguments are set before it is
        // returned, so the bundle is in place when the caller first uses it.
        VoiceWatchLiveDelegate delegate = new VoiceWatchLiveDelegate();
        delegate.setArguments(args);
        return delegate;
    }

}
