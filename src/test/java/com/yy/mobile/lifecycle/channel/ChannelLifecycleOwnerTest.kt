package com.yy.mobile.lifecycle.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostPluginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChannelLifecycleOwnerTest {

    class CountingModel : ChannelModel() {
        val events = mutableListOf<String>()
        override fun create() { events += "create" }
        override fun start() { events += "start" }
        override fun stop() { events += "stop" }
        override fun destroy() { events += "destroy" }
    }

    private val view = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun modelsLiveWithTheirChannelAndFollowTheRoomScreen() {
        val manager = HostPluginManager(RuntimeEnvironment.getApplication())
        manager.initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()

        HostChannel.join(1L, 2L)
        val first = ChannelLifecycleOwner.getModel(view, CountingModel::class.java) as CountingModel
        assertEquals(listOf("create"), first.events)
        // The same channel again keeps its models.
        HostChannel.join(1L, 2L)
        assertSame(first, ChannelLifecycleOwner.getModel(view, CountingModel::class.java))

        // The room screen's start reaches the models only while the channel is created.
        ChannelLifecycleOwner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(listOf("create", "start"), first.events)

        // Switching to another channel drops the old models: a new one is made for it.
        HostChannel.join(3L, 4L)
        val second = ChannelLifecycleOwner.getModel(view, CountingModel::class.java) as CountingModel
        assertNotSame(first, second)
        assertEquals(listOf("create", "start"), second.events)

        HostChannel.leaveChannel()
        assertEquals(listOf("create", "start", "stop", "destroy"), second.events)
        assertEquals(Lifecycle.State.DESTROYED, ChannelLifecycleOwner.lifecycle.currentState)

        // A join after the leave brings the channel up again, with a new model, to the room
        // screen's last event (its start), not to the leave's stop.
        HostChannel.join(3L, 4L)
        assertEquals(Lifecycle.State.STARTED, ChannelLifecycleOwner.lifecycle.currentState)
        val third = ChannelLifecycleOwner.getModel(view, CountingModel::class.java) as CountingModel
        assertNotSame(second, third)
        ChannelLifecycleOwner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(listOf("create", "start"), third.events)
        manager.terminate(PluginEntryPoint)
    }
}
