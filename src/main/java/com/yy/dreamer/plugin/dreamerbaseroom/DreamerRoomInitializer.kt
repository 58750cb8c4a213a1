package com.yy.dreamer.plugin.dreamerbaseroom

import com.yy.dreamer.ugcliveroom.video.watch.DefaultVideoLayoutFactory
import com.yy.dreamer.ugcliveroom.video.watch.VideoLayoutFactory
import locator.ServiceLocator

/**
 * What the room plug-in registers once its Darts map and template are in place.
 */
object DreamerRoomInitializer {
    @JvmStatic
    fun initialize() {
        KtvSeatRegistrar.registerSeatComponents()
        // The UGC live video's layouts (WatchLiveManager looks the factory up).
        ServiceLocator.register(VideoLayoutFactory::class.java, DefaultVideoLayoutFactory())
    }
}
