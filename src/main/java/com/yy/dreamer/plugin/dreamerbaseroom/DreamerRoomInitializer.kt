package com.yy.dreamer.plugin.dreamerbaseroom

/**
 * What the room plug-in registers once its Darts map and template are in place.
 */
object DreamerRoomInitializer {
    @JvmStatic
    fun initialize() {
        KtvSeatRegistrar.registerSeatComponents()
    }
}
