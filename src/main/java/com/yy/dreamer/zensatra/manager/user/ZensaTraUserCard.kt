/*
 * Creates the channel user card with a SkillUserCardContainer, passing the card's uid,
 * shouldShowCard() as isFirst, false as isSecond, and the card itself as host.
 */
package com.yy.dreamer.zensatra.manager.user

import com.yy.dreamer.usercard.ChannelUserCardContain
import com.yy.dreamer.usercard.biz.ElvoDexChannelUserCard

internal class ZensaTraUserCard : ElvoDexChannelUserCard() {

    override fun createContainer(): ChannelUserCardContain {
        val uid: Long = this.getUid()
        return SkillUserCardContainer(uid, shouldShowCard(), false, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
