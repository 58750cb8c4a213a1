// Stand-in for the host's A/B-test switches: whether this user is in the room-tag watch (a room
// shown under the tag group that the room-tag service names), which the host's config turns on,
// and the channel whose room tag is watched (slot = top channel, sub slot = sub channel).
package abtest

import com.yy.mobile.host.HostChannel

object FeatureFlags {

    /** The host's config sets it; off, no room tag is watched. */
    @JvmStatic
    var roomTagWatch: Boolean = false

    @JvmStatic
    fun isAbtestOrVid(): Boolean = roomTagWatch

    @JvmStatic
    fun isRoomTagWatchEnabled(): Boolean = roomTagWatch

    @JvmStatic
    fun getSlotMark(): Long = HostChannel.getCurrentChannel()?.topSid ?: 0L

    @JvmStatic
    fun getSubSlotMark(): Long = HostChannel.getCurrentChannel()?.subSid ?: 0L
}
