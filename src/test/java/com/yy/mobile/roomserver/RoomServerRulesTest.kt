package com.yy.mobile.roomserver

import com.google.gson.JsonParser
import com.yy.core.yyp.smart.SmartFlyper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/**
 * The seat rules of the room-server stand-in: seat choice, locks, roles, wait list, invites; asked
 * the way the plug-in asks (protocol request numbers, HTTP paths).
 */
class RoomServerRulesTest {

    private lateinit var server: RoomServer
    private var sender = ALICE
    private val broadcasts = mutableListOf<Pair<Int, String>>()

    @Before
    fun setUp() {
        server = RoomServer.fromJson(javaClass.getResource("/roomserver/skill-room.json")!!.readText())
        server.senderUid = { sender }
        listOf(1382, 1417, 1411, 2641).forEach { min ->
            val max = if (min == 2641) 6288 else 6188
            keys += SmartFlyper.getInstance().subscribe(1, max, min, String::class.java,
                object : com.yy.core.yyp.smart.SmartObserverResult<String> {
                    override fun onNext(t: String) {
                        broadcasts += min to t
                    }
                })
        }
    }

    private val keys = mutableListOf<String>()

    @After
    fun tearDown() {
        keys.forEach { SmartFlyper.getInstance().removeBroadCast(it) }
        server.stop()
    }

    private fun request(req: Int, vararg params: Pair<String, Any?>) =
        JsonParser.parseString(server.onRequest(1, 6288, req, mapOf(*params))).asJsonObject

    private fun ok(req: Int, vararg params: Pair<String, Any?>) = request(req, *params).get("result").asInt == 0

    private fun upSeat(uid: Long, seatOrder: Int = 0) = ok(1400, "ssid" to SUB, "seatOrder" to seatOrder, "uid" to uid)

    @Test
    fun freeModeTakesTheFirstFreeUnlockedGuestSeat() {
        // seats: 0 owner, 1 and 3 taken, 8 locked: position 2 is the first free one
        assertTrue(upSeat(ALICE))
        assertEquals(ALICE, server.seatUid(2))
        sender = BOB
        assertTrue(upSeat(BOB))
        assertEquals(BOB, server.seatUid(4))
        assertTrue(broadcasts.any { it.first == 1382 })
    }

    @Test
    fun aChosenSeatMustBeFreeAndUnlocked() {
        assertFalse(upSeat(ALICE, 2))           // position 1: taken
        assertFalse(upSeat(ALICE, 9))           // position 8: locked
        assertTrue(upSeat(ALICE, 7))
        assertEquals(ALICE, server.seatUid(6))
        assertTrue(upSeat(ALICE, 8))            // free mode: moving to another free seat
        assertEquals(0L, server.seatUid(6))
        assertEquals(ALICE, server.seatUid(7))
    }

    @Test
    fun theCompereSeatIsForTheOwnerAndManagersOnly() {
        sender = OWNER
        assertTrue(ok(1402, "ssid" to SUB, "uid" to OWNER))
        sender = ALICE
        assertFalse(upSeat(ALICE, 1))
        sender = MANAGER
        assertTrue(upSeat(MANAGER, 1))
        assertEquals(MANAGER, server.seatUid(0))
    }

    @Test
    fun noSeatLeftMeansAFailure() {
        (0 until 5).forEach { i -> sender = 200L + i; assertTrue(upSeat(200L + i)) }
        sender = ALICE
        val reply = request(1400, "ssid" to SUB, "seatOrder" to 0, "uid" to ALICE)
        assertEquals(1, reply.get("result").asInt)
        assertEquals("座位已满", reply.get("msg").asString)
    }

    @Test
    fun orderModeQueuesPlainUsersAndSeatsManagers() {
        sender = MANAGER
        assertTrue(ok(1406, "ssid" to SUB, "seatMode" to 2))
        sender = ALICE
        assertTrue(upSeat(ALICE))
        sender = BOB
        assertTrue(upSeat(BOB))
        assertEquals(listOf(ALICE, BOB), server.waitList())
        assertEquals(-1, server.seatUids().indexOf(ALICE))
        // a manager takes a queued user up; the user leaves the wait list
        sender = MANAGER
        assertTrue(upSeat(ALICE))
        assertEquals(listOf(BOB), server.waitList())
        assertTrue(ALICE in server.seatUids())
        // a manager removes a user from the wait list; the chat learns who did it
        assertTrue(ok(1404, "ssid" to SUB, "uid" to BOB))
        assertTrue(server.waitList().isEmpty())
        val msg = JsonParser.parseString(broadcasts.last { it.first == 1411 }.second).asJsonObject.getAsJsonObject("appMsg")
        assertEquals(2, msg.get("code").asInt)
        assertEquals(MANAGER, msg.get("opUid").asLong)
        // back to free mode clears the wait list
        sender = BOB
        assertTrue(upSeat(BOB))
        assertEquals(listOf(BOB), server.waitList())
        sender = MANAGER
        assertTrue(ok(1406, "ssid" to SUB, "seatMode" to 1))
        assertTrue(server.waitList().isEmpty())
    }

    @Test
    fun plainUsersCannotManage() {
        assertFalse(ok(1406, "ssid" to SUB, "seatMode" to 2))
        assertEquals(1, server.seatMode())
        assertFalse(ok(1402, "ssid" to SUB, "uid" to 11L))    // someone else's seat
        assertFalse(upSeat(BOB))                               // someone else up
        assertFalse(ok(1404, "ssid" to SUB, "uid" to BOB))
        assertFalse(ok(2659, "roomNo" to ROOM, "uid" to BOB, "seconds" to 300))
    }

    @Test
    fun aManagerCannotTakeTheOwnerDown() {
        sender = MANAGER
        assertFalse(ok(1402, "ssid" to SUB, "uid" to OWNER))
        assertTrue(ok(1402, "ssid" to SUB, "uid" to 11L))
        sender = OWNER
        assertTrue(upSeat(MANAGER, 3))
        assertTrue(ok(1402, "ssid" to SUB, "uid" to MANAGER))
    }

    @Test
    fun locksOverHttp() {
        val base = server.start(0)
        sender = ALICE
        assertEquals(1, get(base, "web/channel/skillcard/room/seat/ambiguous/changeLock?roomId=$ROOM&seatOrder=5&op=1"))
        assertFalse(server.isLocked(4))
        sender = MANAGER
        assertEquals(0, get(base, "web/channel/skillcard/room/seat/ambiguous/changeLock?roomId=$ROOM&seatOrder=5&op=1"))
        assertTrue(server.isLocked(4))
        // an occupied seat cannot be locked
        assertEquals(1, get(base, "web/channel/skillcard/room/seat/ambiguous/changeLock?roomId=$ROOM&seatOrder=2&op=1"))
        // unlock and sit there
        assertEquals(0, get(base, "web/channel/skillcard/room/seat/ambiguous/unLockAndSeat?roomId=$ROOM&seatOrder=5"))
        assertFalse(server.isLocked(4))
        assertEquals(MANAGER, server.seatUid(4))
    }

    @Test
    fun inviteThenConfirmOverHttp() {
        val base = server.start(0)
        sender = ALICE
        assertEquals(1, get(base, "web/channel/skillcard/room/seat/ambiguous/invite?roomId=$ROOM&seatOrder=6&uid=$BOB"))
        sender = MANAGER
        assertEquals(0, get(base, "web/channel/skillcard/room/seat/ambiguous/invite?roomId=$ROOM&seatOrder=6&uid=$BOB"))
        sender = BOB
        assertEquals(0, get(base, "web/channel/skillcard/room/seat/ambiguous/inviteComfirm?roomId=$ROOM&op=1"))
        assertEquals(BOB, server.seatUid(5))
        // an invite is used once
        assertEquals(1, get(base, "web/channel/skillcard/room/seat/ambiguous/inviteComfirm?roomId=$ROOM&op=1"))
    }

    @Test
    fun onlyTheOwnerNamesManagers() {
        val base = server.start(0)
        sender = MANAGER
        assertEquals(1, post(base, "web/channel/skillcard/room/manager/internal/add", """{"roomId":$ROOM,"uid":$ALICE}"""))
        sender = OWNER
        assertEquals(0, post(base, "web/channel/skillcard/room/manager/internal/add", """{"roomId":$ROOM,"uid":$ALICE}"""))
        assertEquals(RoomServer.ROLE_MANAGER, server.roleOf(ALICE))
        assertTrue(broadcasts.any { it.first == 2641 && it.second.contains("\"uid\":$ALICE") })
        assertEquals(0, post(base, "web/channel/skillcard/room/manager/internal/delete", """{"roomId":$ROOM,"uid":$ALICE}"""))
        assertEquals(0, server.roleOf(ALICE))
    }

    private fun get(base: String, path: String): Int = call(URL(base + path).openConnection() as HttpURLConnection)

    private fun post(base: String, path: String, body: String): Int {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        return call(c)
    }

    private fun call(c: HttpURLConnection): Int =
        JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject.get("result").asInt

    companion object {
        const val SUB = 2002L
        const val ROOM = 3003L
        const val OWNER = 1L
        const val MANAGER = 2L
        const val ALICE = 100L
        const val BOB = 101L
    }
}
