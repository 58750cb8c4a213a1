/*
 * Checks that starting the plug-in reads the kick-out and follow-guide configs from Publess, and
 * how RoomKickOutConfig falls back. The first test seeds both configs before initialize and lets
 * ten rounds of a 100 ms sleep and a looper idle pass for loading. It then checks the parsed
 * values and terminates the entry point.
 */
package com.yy.dreamer.zensatra.manager.config

import com.example.configcenter.Publess
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.core.follow.FollowCenter
import com.yy.mobile.host.HostPluginManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartConfigsTest {

    @Test
    fun theStartLoadsTheKickOutAndFollowConfigs() {
        Publess.putConfig("dreamer", "roomKickOutConf", """{"room_kick_out_config":{"kickOutTimes":[3,10]}}""")
        Publess.putConfig("dreamer", "followGuideConf", """{"attention_guide_config":{"enable":false,"room_guide":{"popup_limit":2}}}""")
        val manager = HostPluginManager(RuntimeEnvironment.getApplication())
        manager.initialize(PluginEntryPoint)
        repeat(10) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }

        // The loaded times are kept, and a later reader without the remote value gets them back.
        assertArrayEquals(intArrayOf(3, 10), RoomKickOutConfig().getKickOutConfig())
        assertFalse(FollowCenter.isEnabled)
        assertEquals(2, FollowCenter.guide.room_guide.popup_limit)
        manager.terminate(PluginEntryPoint)
    }

    @Test
    fun kickOutTimesFallBackToTheDefaultWhenNothingUsableIsKept() {
        val config = RoomKickOutConfig()
        // The stored value "[5, x]" is not a list of ints, and getKickOutConfig is then expected
        // to return 5 and 20. Once intArrayData is set, that array is returned as it is.
        com.yy.dreamer.mmkv.CommonKVStore.getInstance().mmkv.putString(RoomKickOutConfig.KEY, "[5, x]")
        assertArrayEquals(intArrayOf(5, 20), config.getKickOutConfig())
        config.intArrayData = intArrayOf(1, 2)
        assertArrayEquals(intArrayOf(1, 2), config.getKickOutConfig())
    }
}
