// Stand-in for the host's media SDK: the players' state, which the video views report, and its listeners
// (also imported as micqueue.SyriRelQueueProvider, whose callers register, unregister and ask isVideoPlaying).
package videoplay

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import playinfo.PlayInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object VideoPlayManager {
    private val listeners = CopyOnWriteArrayList<VideoPlayStatusListener>()
    private val playing = ConcurrentHashMap.newKeySet<PlayInfo>()

    fun addListener(listener: VideoPlayStatusListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: VideoPlayStatusListener) {
        listeners.remove(listener)
    }

    fun hasVideoPlaying(): Boolean = playing.isNotEmpty()

    fun isVideoPlaying(): Boolean = hasVideoPlaying()

    fun register(listener: VideoPlayStatusListener) = addListener(listener)

    fun unregister(listener: VideoPlayStatusListener) = removeListener(listener)

    /** A player reports its state. */
    fun report(playInfo: PlayInfo, status: VideoPlayStatus) {
        if (status == VideoPlayStatus.PLAYING) playing.add(playInfo) else playing.remove(playInfo)
        listeners.forEach { it.onPlayStatusChanged(playInfo, status) }
    }
}
