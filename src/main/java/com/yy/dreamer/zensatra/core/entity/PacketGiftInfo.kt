/*
 * Serializable gift entry with id, count, icon and name, none of which has a default.
 */
package com.yy.dreamer.zensatra.core.entity

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class PacketGiftInfo(
    var giftId: Long,
    var giftNum: Int,
    var giftIcon: String,
    var giftName: String
): Serializable {
    /**
     * Wraps icon and name in single quotes so their bounds show in the output.
     */
    override fun toString(): String {
        return "PacketGiftInfo(giftId=$giftId, giftNum=$giftNum, giftIcon='$giftIcon', giftName='$giftName')"
    }
}
