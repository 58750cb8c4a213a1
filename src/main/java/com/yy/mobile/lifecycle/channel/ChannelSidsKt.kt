/*
 * Read the join event's top and sub channel ids, giving 0 when channelInfo is null.
 */
package com.yy.mobile.lifecycle.channel

import joinchannel.JoinChannelEvent as ChannelJoinSuccessEvent

fun ChannelJoinSuccessEvent.getTopSid(): Long {
  return this.channelInfo?.topSid ?: 0L
}

fun ChannelJoinSuccessEvent.getSubSid(): Long {
  return this.channelInfo?.subSid ?: 0L
}
