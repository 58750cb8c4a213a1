// Stand-in for the host's channel API: joins a channel in a room template.
package channeljoin

import android.app.Activity
import android.os.Bundle

interface ChannelJoinApi {
    fun toChannel(activity: Activity?, sid: Long, ssid: Long, template: String, extras: Bundle?)
}
