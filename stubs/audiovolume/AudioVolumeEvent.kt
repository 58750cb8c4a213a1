// Stand-in for the host's media event: the users heard in the channel now, with their volumes.
package audiovolume

import com.yy.core.media.channel.AudioVolumeInfo

class AudioVolumeEvent(val volumes: List<AudioVolumeInfo>) {
    fun getVolumeInfoList(): List<AudioVolumeInfo> = volumes
}
