package com.yy.dreamer.baseroom.common.menu

import bottommenu.HostMenuItem
import com.yy.dreamer.minigame.menu.MutableListCallback
import com.yy.dreamer.zensatra.FakeSeatService
import com.yy.dreamer.zensatra.registerDarts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zensatra.ZensaTraService

@RunWith(RobolectricTestRunner::class)
class ElvoDexMenuActionFetcherTest {

    private val seats = FakeSeatService().also { registerDarts(ZensaTraService::class.java to it) }

    private fun ids() = ElvoDexMenuActionFetcher().fetchActions(null).map { (it as HostMenuItem).id }

    @Test
    fun managerRowsOnlyForManagersAndAdminRowOnlyForType2() {
        assertEquals(listOf(24, 36, 25, 1), ids())

        seats.compere = true
        assertEquals(listOf(24, 36, 25, 1, 27), ids())

        seats.compere = false
        seats.manager = true
        assertEquals(listOf(24, 36, 25, 1, 27, 37, 38), ids())

        seats.managerType = 2
        assertEquals(listOf(24, 36, 25, 1, 27, 37, 38, 39), ids())
    }

    @Test
    fun rowsCallbackAlwaysGetsItsOwnNonNullList() {
        val got = mutableListOf<MutableList<Any>?>()
        val callback = MutableListCallback { got.add(it) }
        val sent = mutableListOf<Any>(1, 2)

        callback.onResult(null)
        callback.onResult(sent)
        got[1]!!.add(3)

        assertEquals(listOf(emptyList<Any>(), listOf(1, 2, 3)), got)
        assertEquals(listOf<Any>(1, 2), sent)
        assertNotSame(sent, got[1])
    }
}
