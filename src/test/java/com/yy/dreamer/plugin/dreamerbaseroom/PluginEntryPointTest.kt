/*
 * Runs one plugin lifecycle through HostPluginManager. initialize binds the common PC api, the
 * free-voice permission provider, the room template class and the plugin coroutine scope, and
 * lists the bind-channel watcher in the manager's latest report. The channel lifecycle then
 * follows joining and leaving a channel. Both kinds of main entry are run. terminate ends the
 * scope and removes the watcher and room lifecycle from the report, while the FreeVoicePermission
 * binding stays.
 */
package com.yy.dreamer.plugin.dreamerbaseroom

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.duowan.mobile.basemedia.api.template.BaseMediaApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.baseroom.common.IPcCommonApi
import com.yy.dreamer.plugin.dreamerbaseroom.template.BaseRoomFenveTix
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.host.plugin.coroutine.isPluginScopeActive
import com.yy.mobile.lifecycle.channel.ChannelLifecycleOwner
import com.yy.mobile.ylink.bridge.CoreApiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PluginEntryPointTest {

    @Test
    fun initializeRegistersTheRoomAndTerminateUndoesTheBindings() {
        val manager = HostPluginManager(RuntimeEnvironment.getApplication())
        manager.initialize(PluginEntryPoint)
        // Drains the looper so work posted to the main thread by initialize has run.
        ShadowLooper.idleMainLooper()

        assertTrue(CoreApiManager.getInstance().getApi(IPcCommonApi::class.java) is PcCommonApiImpl)
        assertTrue(DartsApi.getDartsNullable(FreeVoicePermission::class.java) is DefaultRoomStateProvider)
        assertEquals(BaseRoomFenveTix::class.java, BaseMediaApi.instance().roomClz)
        assertTrue(isPluginScopeActive())
        // The latest report lists the watcher once initialize has finished.
        assertTrue(manager.report().last().contains("GlobalBindChannelWatcher"))

        // The channel lifecycle was attached on the main thread and now follows the channel.
        HostChannel.join(11L, 22L)
        // Joining moves the lifecycle to CREATED and leaving moves it to DESTROYED.
        assertEquals(Lifecycle.State.CREATED, ChannelLifecycleOwner.lifecycle.currentState)
        HostChannel.leaveChannel()
        assertEquals(Lifecycle.State.DESTROYED, ChannelLifecycleOwner.lifecycle.currentState)

        // A plain intent and one with the "open_room" action are both handled; only that neither
        // throws is required here.
        manager.mainEntry(PluginEntryPoint, Intent())
        manager.mainEntry(PluginEntryPoint, Intent("open_room"))

        manager.terminate(PluginEntryPoint)
        assertFalse(isPluginScopeActive())
        assertFalse(manager.report().last().contains("GlobalBindChannelWatcher"))
        assertFalse(manager.report().last().contains("RoomLifecycle"))
        // Unlike the watcher, this binding survives terminate.
        assertNotNull(DartsApi.getDartsNullable(FreeVoicePermission::class.java))
    }
}
