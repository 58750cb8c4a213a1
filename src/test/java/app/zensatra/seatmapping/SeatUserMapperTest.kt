/*
 * Checks that SeatUserMapper.toSeatUserList turns a map of seat index to SeatUser into the KTV
 * page's nine-entry list, with uid 0 for each empty seat.
 */
package app.zensatra.seatmapping

import com.yy.dreamer.zensatra.web.bean.SeatUser as WebSeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.ConcurrentHashMap

class SeatUserMapperTest {

    @Test
    fun theKtvPageGetsNineSeatsInOrderWithEmptyOnesAsUidZero() {
        val seats = ConcurrentHashMap<Int, SeatUser>().apply {
            put(0, SeatUser(1L, "compere", "a.png", 1))
            put(4, SeatUser(5L, "five", "", 0))
            // Index 9 lies outside seats 0 to 8, so this user is dropped and only uids 1 and 5
            // remain.
            put(9, SeatUser(9L, "off the grid", "", 0))
        }
        val list = SeatUserMapper.toSeatUserList(seats)
        assertEquals(9, list.size)
        // The last value becomes the seat index: the entry put with 1 at index 0 comes out with 0.
        assertEquals(WebSeatUser(1L, "compere", "a.png", 0), list[0])
        assertEquals(WebSeatUser(0L, "", "", 3), list[3])
        assertEquals(WebSeatUser(5L, "five", "", 4), list[4])
        assertEquals((0 until 9).toList(), list.map { it.microState })
        assertEquals(listOf(1L, 5L), list.map { it.uid }.filter { it != 0L })
    }
}
