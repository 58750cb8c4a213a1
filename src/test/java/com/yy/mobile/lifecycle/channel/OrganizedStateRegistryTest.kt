/*
 * Checks that OrganizedStateRegistry holds back lifecycle events until ON_CREATE arrives. Start
 * and resume leave it INITIALIZED, and after ON_DESTROY a later start is ignored.
 */
package com.yy.mobile.lifecycle.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrganizedStateRegistryTest {

    private val owner = object : LifecycleOwner {
        val registry = OrganizedStateRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun uiEventsWaitForTheChannelAndAreReplayedOnCreate() {
        val registry = owner.registry
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(Lifecycle.State.INITIALIZED, registry.currentState)

        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // The create replays the start and resume held before it, in order, so the state lands on
        // RESUMED rather than CREATED.
        assertEquals(Lifecycle.State.RESUMED, registry.currentState)

        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(Lifecycle.State.DESTROYED, registry.currentState)
    }
}
