package com.yy.mobile.lifecycle.channel

import channelevent.ChannelJoinSuccessEvent

/**
 * Missing channelInfo gives 0, the initial owner's sids, so such an event keeps that owner.
 */
fun ChannelJoinSuccessEvent.getTopSid(): Long {
  return this.channelInfo?.topSid ?: 0L
}

fun ChannelJoinSuccessEvent.getSubSid(): Long {
  return this.channelInfo?.subSid ?: 0L
}
