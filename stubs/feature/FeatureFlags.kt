// Stand-in for the host's feature switches: the room-tag insertion (a room shown under the tag
// group that the room-tag service names), which the host's config turns on, and the channel the
// user is in, whose room tag is asked for.
package feature

import com.yy.mobile.host.HostChannel

object FeatureFlags {

    /** The host's config sets it; off, no room tag is asked for. */
    @JvmStatic
    var roomTagInsert: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = roomTagInsert

    @JvmStatic
    fun isResultEnabled(): Boolean = roomTagInsert

    @JvmStatic
    fun getRoomSid(): Long = HostChannel.getCurrentChannel()?.topSid ?: 0L

    @JvmStatic
    fun getSubSid(): Long = HostChannel.getCurrentChannel()?.subSid ?: 0L
}
