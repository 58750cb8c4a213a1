package com.yy.dreamer.zensatra.core

import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.mobile.host.HostPluginManager
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The room tests that open the room screen: the host starts the plug-in before each test and ends it after. */
abstract class PluginRoomTestBase : SeatServiceTestBase() {

    private val manager = HostPluginManager(RuntimeEnvironment.getApplication())

    @Before
    fun startPlugin() {
        manager.initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stopPlugin() = manager.terminate(PluginEntryPoint)
}
