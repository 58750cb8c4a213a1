/*
 * Keeps one seat-control class per room tag group type in a concurrent map.
 */
package com.yy.dreamer.baseroom.common.centercontrol.base

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import java.util.concurrent.ConcurrentHashMap

/**
 * Which seat-control class the centre control uses per room type.
 */
object CenterControlRegistry {

    private val seatControls = ConcurrentHashMap<ZWRoomTagGroupType, Class<*>>()

    fun registerSeatControl(type: ZWRoomTagGroupType, cls: Class<*>) {
        // Registering the same type again replaces the earlier class.
        seatControls[type] = cls
    }

    /**
     * Returns null when the type was never registered.
     */
    fun seatControlOf(type: ZWRoomTagGroupType): Class<*>? = seatControls[type]
}
