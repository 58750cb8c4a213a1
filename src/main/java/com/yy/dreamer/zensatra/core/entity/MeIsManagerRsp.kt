package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

/**
 * Reply to meIsManager: data = the user is a manager of the channel.
 */
@Keep
class MeIsManagerRsp : BaseEntity() {
    var data: Boolean = false
}
