/*
 * Checks that a bind-channel-changed broadcast shows a notice only when its first two ids match
 * the joined channel. The plugin is initialized first and channel 10/20 is joined. A broadcast
 * naming 99/98 leaves no dialog. One naming 10/20 shows the notice with the room's name and id,
 * and its join button moves the user to the new pair 30/40. Each broadcast is followed by settle()
 * before the fragment manager is read.
 */
package com.yy.dreamer.obbevia.bind

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yy.core.yyp.smart.SmartBroadcasts
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.ixdenia.data.BindChannelChangeMsg
import com.yy.dreamer.zensatra.ui.components.ixdenia.repo.IBindYypApi
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostPluginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GlobalBindChannelWatcherTest {

    /**
     * Eight rounds of a 60 ms sleep followed by a drain of the main looper, about 480 ms in all.
     * Work finished on other threads has time to post to the main thread, and those posts run
     * before the assertions.
     */
    private fun settle() = repeat(8) {
        Thread.sleep(60)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Finds the notice by the tag it is shown under. The result is null when no notice has been
     * shown.
     */
    private fun notice(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("BindNoticeDialogFragment") as BindNoticeDialogFragment?

    @Test
    fun aBindNoticeForTheCurrentRoomOffersTheNewChannel() {
        val manager = HostPluginManager(RuntimeEnvironment.getApplication())
        manager.initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        // The broadcasts' first two fields are compared with this channel: 10/20 matches and 99/98
        // does not.
        HostChannel.join(10L, 20L)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // A notice about another room is ignored.
        SmartBroadcasts.send(IBindYypApi::class.java, "registerBindChannelChanged", BindChannelChangeMsg(99L, 98L, 30L, 40L))
        settle()
        assertNull(notice(activity))

        // The first pair (10, 20) names the current room, and 30/40 is where the join button
        // leads. "Room" and 123 appear in the info text below.
        SmartBroadcasts.send(IBindYypApi::class.java, "registerBindChannelChanged", BindChannelChangeMsg(10L, 20L, 30L, 40L, "Room", 123L, "moved"))
        settle()
        val dialog = notice(activity)!!
        assertEquals("房间：Room\nID：123", dialog.requireView().findViewById<TextView>(R.id.info_tv).text.toString())

        dialog.requireView().findViewById<TextView>(R.id.join_btn).performClick()
        // After the click, the current channel is the message's new pair: top 30, sub 40.
        assertEquals(30L, HostChannel.getCurrentChannel()!!.topSid)
        assertEquals(40L, HostChannel.getCurrentChannel()!!.subSid)
        manager.terminate(PluginEntryPoint)
    }
}
