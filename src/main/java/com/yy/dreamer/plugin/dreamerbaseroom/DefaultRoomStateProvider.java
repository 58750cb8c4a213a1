/*
 * Answers two room-state checks: whether background music is playing, read from the BgmPlayerApi
 * service, and whether a channel grants free-voice permission, which is false for a null channel.
 */
package com.yy.dreamer.plugin.dreamerbaseroom;

import bgm.BgmPlayerApi;

import locator.ServiceLocator;

import tv.athena.live.channel.api.IChannelApi;

public final class DefaultRoomStateProvider implements FreeVoicePermission {

    @Override
    public boolean isBgmPlaying() {
        BgmPlayerApi bgmPlayerApi = (BgmPlayerApi) ServiceLocator.get(BgmPlayerApi.class);
        return bgmPlayerApi.getCurrentPlayerState() == 1;
    }

    @Override
    public boolean isRightFreeVoicePermission(IChannelApi channelApi) {
        return channelApi != null && channelApi.isRightFreeVoicePermission();
    }
}
