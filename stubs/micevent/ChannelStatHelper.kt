// Stand-in for the host's mic SDK: the handler of mic and audio-capture events that a plug-in
// registers with MicEventRegistrar.
package micevent

import micstate.ChannelGiftClickEvent
import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo

interface ChannelStatHelper {
    fun onMicState(state: Int)
    fun onMusicDetectResult(detected: Boolean)
    fun onAudioCaptureStatus(status: Int)
    fun onAudioCaptureVolume(captureVolume: Int, lastCaptureVolume: Int, playVolume: Int)
    fun onAudioMicCaptureDataInfo(audioMicCaptureDataInfo: AudioMicCaptureDataInfo)
    fun onMicState(state: ChannelGiftClickEvent)
}
