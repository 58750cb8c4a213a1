// Stand-in for the host's channel SDK: a channel's speak mode (free, chair: managers only, mic
// queue: in turn).
package com.yy.core.channel

class MobileChannelInfo(val speakModal: SpeakModal) {
    enum class SpeakModal { Free, Chair, MicQueue }

    override fun toString() = "MobileChannelInfo($speakModal)"
}
