// Stand-in for the host's stream SDK: one block of captured mic audio.
package tv.athena.live.streamanagerchor.bean

class AudioMicCaptureDataInfo(val data: ByteArray = ByteArray(0), val sampleRate: Int = 0)
