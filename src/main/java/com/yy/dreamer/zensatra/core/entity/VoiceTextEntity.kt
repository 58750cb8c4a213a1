package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

/**
 * Reply to reqManageItemsState: whether the user's voice and text are disabled in the room.
 */
@Keep
class VoiceTextEntity : BaseEntity() {
    var data: VoiceTextStatus? = null
}

@Keep
data class VoiceTextStatus(
    var voiceDisabled: Boolean = false,
    var textDisabled: Boolean = false
)
