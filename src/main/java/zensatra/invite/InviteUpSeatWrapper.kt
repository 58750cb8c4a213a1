/*
 * Wraps one room invite-up-seat broadcast info in a read-only holder.
 */
package zensatra.invite

import com.yy.dreamer.zensatra.core.entity.RoomInviteUpSeatBroadcastInfo

class InviteUpSeatWrapper(
    val inviteInfo: RoomInviteUpSeatBroadcastInfo
)
