/*
 * Checks which menu rows the fetcher returns for users of different standing, and that the list
 * callback hands its receiver a fresh, non-null list.
 */
package com.yy.dreamer.baseroom.common.menu

import bottommenu.HostMenuItem
import com.yy.dreamer.minigame.menu.MutableListCallback
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ElvoDexMenuActionFetcherTest : SeatServiceTestBase() {

    /** Owner 1, manager 2, compere 5 (on the compere seat, no role), plain user 100. */
    private val room = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":1},{"uid":2},{"uid":5},{"uid":100}],
        "seats":[5,0,0,0,0,0,0,0,0],"roles":{"1":2,"2":1}}"""

    private fun idsAs(uid: Long): List<Int> {
        enter(room, uid)
        return ElvoDexMenuActionFetcher().fetchActions(null).map { (it as HostMenuItem).id }
    }

    @Test
    fun managerRowsOnlyForManagersAndAdminRowOnlyForType2() {
        // The four base rows come for everyone. Row 27 joins for the compere on seat 0 with no
        // role, rows 37 and 38 for role 1, and row 39 only for role 2.
        assertEquals(listOf(24, 36, 25, 1), idsAs(100L))
        assertEquals(listOf(24, 36, 25, 1, 27), idsAs(5L))
        assertEquals(listOf(24, 36, 25, 1, 27, 37, 38), idsAs(2L))
        assertEquals(listOf(24, 36, 25, 1, 27, 37, 38, 39), idsAs(1L))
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
        // A null result arrives as an empty list, and a given list arrives as a copy, so adding 3
        // to it leaves the sender's list at 1, 2.
        assertNotSame(sent, got[1])
    }
}
