// Stand-in for the host's video player state (a misfit name): whether a video stream plays in the
// room (isVideoPlaying, also reached as hasVideoPlaying), and the listeners the player tells of each
// play-status change. The player (a device) gets no media streams here, so no video plays and no
// change is told.
package micqueue

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import java.util.concurrent.CopyOnWriteArrayList

object SyriRelQueueProvider {
    private val listeners = CopyOnWriteArrayList<VideoPlayStatusListener>()

    @JvmStatic
    fun isVideoPlaying(): Boolean = false

    @JvmStatic
    fun hasVideoPlaying(): Boolean = isVideoPlaying()

    @JvmStatic
    fun register(listener: VideoPlayStatusListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @JvmStatic
    fun unregister(listener: VideoPlayStatusListener) {
        listeners.remove(listener)
    }
}
