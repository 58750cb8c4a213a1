package com.yy.dreamer.plugin.dreamerbaseroom

import com.yy.mobile.util.log.Logger

/**
 * What the room plug-in registers once its Darts map and template are in place.
 */
object DreamerRoomInitializer {
    @JvmStatic
    fun initialize() {
        Logger.info("DreamerRoomInitializer", "initialize")
    }
}
