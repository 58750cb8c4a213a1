// Stand-in for the host's channel SDK event: the channel's speak mode was changed (b: the sub-channel
// it was changed in).
package com.yy.core.ent.peiwan.function

import com.yy.core.channel.MobileChannelInfo

class RoomClientOnChangeMobileChannelModeSuccessArgs(val speakModal: MobileChannelInfo.SpeakModal?, val b: Long)
