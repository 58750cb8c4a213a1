package com.yy.dreamer.zensatra.floatbutton

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

/**
 * Reply to isSupportGreetChat: data = the compere supports greeting.
 */
@Keep
class GreetChatEntity : BaseEntity() {
    var data: Boolean? = null
}
