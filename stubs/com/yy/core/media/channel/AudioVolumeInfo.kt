// Stand-in for the host's media SDK: the voice volume of one user in the channel.
package com.yy.core.media.channel

data class AudioVolumeInfo(val uid: Long, val volume: Int = 0)
