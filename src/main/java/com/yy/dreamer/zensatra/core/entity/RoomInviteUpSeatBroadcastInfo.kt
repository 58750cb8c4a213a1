/*
 * @Keep stops code shrinking from renaming these fields, so the broadcast's keys still map onto
 * them. A field the broadcast leaves out keeps its default, 0 or null.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity
import java.io.Serializable

/**
 * The invite-up-seat broadcast: who invites whom to which seat of which room.
 */
@Keep
class RoomInviteUpSeatBroadcastInfo : BaseEntity(), Serializable {
    var roomId: Long = 0L
    var seatOrder: Int = 0
    var inviteeUid: Long = 0L
    var inviterUid: Long = 0L
    var inviterNick: String? = null
    var inviterNickExt: String? = null
    var inviterAvatar: String? = null
    var title: String? = null

    /**
     * Logs result and the ids only, leaving out the nicknames, avatar and title.
     */
    override fun toString(): String =
        "RoomInviteUpSeatBroadcastInfo(result=$result, roomId=$roomId, seatOrder=$seatOrder, inviteeUid=$inviteeUid, inviterUid=$inviterUid)"
}
