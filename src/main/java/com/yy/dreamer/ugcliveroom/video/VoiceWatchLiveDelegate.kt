/*
 * Subclasses WatchLiveDelegate for voice rooms; onDestroyView only calls super.
 */
package com.yy.dreamer.ugcliveroom.video

import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveDelegate

/**
 * 语音房观看直播代理
 */
class VoiceWatchLiveDelegate : WatchLiveDelegate(){

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
