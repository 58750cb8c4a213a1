/*
 * Config wrapper; its data field holds a RoomSeatSvga and defaults to null.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class RoomSeatSvgaConfig: BaseEntity() {
    var data: RoomSeatSvga? = null
        private set

}
