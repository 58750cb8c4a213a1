// Stand-in for the host's channel SDK: the mobile channel's settings, here its speak mode (free,
// chair: only the chair speaks, mic queue: users speak in queue order).
package com.yy.core.channel

class MobileChannelInfo(@JvmField var speakModal: SpeakModal? = SpeakModal.Free) {
    enum class SpeakModal { Free, Chair, MicQueue }
}
