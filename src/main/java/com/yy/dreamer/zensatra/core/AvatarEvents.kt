package com.yy.dreamer.zensatra.core

import com.yy.dreamer.zensatra.core.entity.DoubleAvatarData

/**
 * Events of the double-avatar queue.
 */
object AvatarEvents {
    /** The queue changed: [avatars] is the live queue. */
    class AvatarListChanged(val avatars: Collection<DoubleAvatarData>)
}
