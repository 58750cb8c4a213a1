/*
 * Checks seat actions end to end through the plug-in's seat service while acting as different
 * users. Each test enters a seeded room as one uid, calls the service, runs idle() so replies and
 * broadcasts land, and then asserts on the server's state, the service's caches, the last toast,
 * the posted events and the room chat. Service methods that take a seat number count from 1, while
 * server.seatUid, isSeatLock and getSeatOrder count positions from 0. The order of assertions
 * within a test follows this call-then-idle sequence.
 */
package com.yy.dreamer.zensatra.core

import app.model.resource.FlowButtonEvent
import app.model.resource.SeatDownEvent
import com.yy.dreamer.zensatra.core.roomadmin.ZensaTraManagerCore
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.ChatMessageEntity
import com.yy.mobile.roomserver.HostRoom
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import seatevent.UpSeatSuccessEvent
import zensatra.invite.InviteUpSeatWrapper
import java.util.concurrent.TimeUnit

/**
 * The seat jobs as a user meets them, through the plug-in's own seat service (ZensaTraCoreImpl,
 * found through the zensatra Darts proxy, talking to the room-server stand-in over the Smart
 * protocol and HTTP).
 */
@RunWith(RobolectricTestRunner::class)
class SeatJobsTest : SeatServiceTestBase() {

    /**
     * Seat 0 is the owner's and position 1 is locked. Roles give the owner type 2 and the manager
     * type 1. The heart wall starts at 520 and the rank at 3. seatMode 1 lets users sit directly,
     * while 2 queues them on the wait list.
     */
    private fun seed(seatMode: Int = 1, waitList: String = "[]") = """
        {"topSid":$TOP,"subSid":$SUB,"roomId":$ROOM,"seatMode":$seatMode,
         "users":[{"uid":$OWNER,"nick":"房主"},{"uid":$MANAGER,"nick":"管理"},{"uid":$ALICE,"nick":"小爱"},{"uid":$BOB,"nick":"小波"}],
         "seats":[$OWNER,0,0,0,0,0,0,0,0],
         "locks":[0,1,0,0,0,0,0,0,0],
         "roles":{"$OWNER":2,"$MANAGER":1},
         "waitList":$waitList,
         "heartWall":{"title":"心动墙","score7":520},
         "rank":{"contribution":1314,"rank":3}}
    """.trimIndent()

    /**
     * A shortcut that builds the seed from the mode and wait list, then enters as uid.
     */
    private fun enter(seatMode: Int = 1, waitList: String = "[]", uid: Long) = enter(seed(seatMode, waitList), uid)

    @Test
    fun joiningLoadsSeatsRolesAndRank() {
        enter(uid = ALICE)
        assertEquals(OWNER, service.getCompereUid())
        assertEquals(1, service.getSeatMode())
        assertTrue(service.isSeatLock(1))
        assertFalse(service.meInSeat())
        assertFalse(service.meIsManager())
        assertTrue(service.userIsManager(MANAGER))
        assertEquals(2, service.getUserManagerType(OWNER))
        assertEquals(520L, service.getHeartWallRspByCache()?.data?.score7)
        assertEquals(3L, service.getCacheRoomRankData()?.rank)
        assertTrue(events.any { it is FlowButtonEvent && it.rank == 3L })
    }

    @Test
    fun freeModeUpSeatSitsOnTheFirstFreeUnlockedSeat() {
        enter(uid = ALICE)
        service.selfUpToSeat(scope, null)
        idle()
        // position 1 is locked, so position 2 (seat order 3) is taken
        assertEquals(ALICE, server.seatUid(2))
        assertEquals(2, service.getSeatOrder(ALICE))
        assertTrue(service.meInSeat())
        assertEquals("已上座", ToastUtil.last())
        assertTrue(events.any { it is UpSeatSuccessEvent && it.uid == ALICE })
    }

    @Test
    fun orderModeUpSeatJoinsTheWaitList() {
        enter(seatMode = 2, uid = ALICE)
        service.selfUpToSeat(scope, null)
        idle()
        assertEquals(listOf(ALICE), server.waitList())
        assertTrue(service.meInSeatWaitList())
        assertFalse(service.meInSeat())
        assertEquals("已加入候场", ToastUtil.last())
        // asking again while queued only tells so
        service.selfUpToSeat(scope, null)
        idle()
        assertEquals("已在候场队列中", ToastUtil.last())
    }

    @Test
    fun downSeatFreesTheSeat() {
        enter(uid = ALICE)
        // Seat number 5 maps to position 5 − 1 = 4.
        service.selfUpToSeat(scope, 5)
        idle()
        assertEquals(4, service.getSeatOrder(ALICE))
        service.selfDownSeat(scope, false, false)
        idle()
        assertEquals(0L, server.seatUid(4))
        assertFalse(service.meInSeat())
        assertEquals("已下座", ToastUtil.last())
        assertTrue(events.any { it is SeatDownEvent && it.uid == ALICE && it.isDown })

        // An automatic down shows no toast, and still tells the room that the user left.
        service.selfUpToSeat(scope, 5)
        idle()
        events.clear()
        // The first flag marks the down as automatic. No toast is asserted, but SeatDownEvent is
        // still posted.
        service.selfDownSeat(scope, true, false)
        idle()
        assertFalse(service.meInSeat())
        assertTrue(events.any { it is SeatDownEvent && it.uid == ALICE && it.isDown })
    }

    @Test
    fun managerTakesAUserUpAndDown() {
        enter(uid = MANAGER)
        // Seat number 4 maps to position 3. Each action also posts a line to room chat, with the
        // users shown as [x], in the order the actions were taken.
        service.takeUserUpToSeat(scope, ALICE, 4, null)
        idle()
        assertEquals(ALICE, server.seatUid(3))
        assertEquals("已将用户抱上座位", ToastUtil.last())
        service.takeUserDownSeat(scope, SUB, ALICE, false)
        idle()
        assertEquals(0L, server.seatUid(3))
        assertEquals("已将用户抱下座位", ToastUtil.last())
        val texts = HostRoom.chat.filterIsInstance<ChatMessageEntity>().map { it.text }
        assertEquals(listOf("管理员 [x] 已将 [x] 抱上互动座位", "管理员 [x] 已将 [x] 抱下互动座位"), texts)
    }

    @Test
    fun managerLocksAndUnlocksASeat() {
        enter(uid = MANAGER)
        assertTrue(service.meIsManager())
        // Lock and unlock take seat number 4, while isSeatLock reads position 3.
        service.changeSeatLock(4)
        idle()
        assertTrue(service.isSeatLock(3))
        assertEquals("座位已锁定", ToastUtil.last())
        service.changeSeatUnLock(4)
        idle()
        assertFalse(service.isSeatLock(3))
        assertEquals("座位已解锁", ToastUtil.last())
    }

    @Test
    fun aPlainUserIsRefusedManagerActions() {
        // Alice has no role, so the lock is refused with a toast and the server's lock stays off.
        // The seat-mode change returns an unsuccessful response, and the server's mode remains 1.
        enter(uid = ALICE)
        service.changeSeatLock(4)
        idle()
        assertFalse(server.isLocked(3))
        assertEquals("没有权限", ToastUtil.last())
        val rsp = runBlocking { service.updateSeatMode(2) }
        assertFalse(rsp!!.isSuccess)
        assertEquals(1, server.seatMode())
    }

    @Test
    fun inviteAndTheInviteesConfirm() {
        enter(uid = ALICE)
        // the manager, on another phone, invites Alice to seat order 6
        server.senderUid = { MANAGER }
        service.inviteUpSeat(6, ALICE)
        idle()
        val wrapper = events.filterIsInstance<InviteUpSeatWrapper>().single()
        assertEquals(6, wrapper.inviteInfo.seatOrder)
        assertEquals(MANAGER, wrapper.inviteInfo.inviterUid)
        // Alice accepts
        server.senderUid = { LoginHelper.getUid() }
        // Confirming seats Alice at the invited seat number 6, which is position 5.
        service.inviteConfirm(1)
        idle()
        assertEquals(ALICE, server.seatUid(5))
        assertEquals(5, service.getSeatOrder(ALICE))
        assertEquals("已上座", ToastUtil.last())
    }

    @Test
    fun managerChangesTheSeatMode() {
        // The owner, type 2, is allowed to change the mode, and the service's cached mode follows
        // the response.
        enter(uid = OWNER)
        val rsp = runBlocking { service.updateSeatMode(2) }
        idle()
        assertTrue(rsp!!.isSuccess)
        assertEquals(2, service.getSeatMode())
    }

    @Test
    fun managerRemovesAUserFromTheWaitList() {
        enter(seatMode = 2, waitList = "[$ALICE,$BOB]", uid = MANAGER)
        // The wait list holds uids as strings, so the comparison uses ALICE.toString().
        assertEquals(2, service.getCacheWaitUserList().size)
        runBlocking { service.removeUserInWaitList(BOB) }
        idle()
        assertEquals(listOf(ALICE.toString()), service.getCacheWaitUserList().map { it.uid })
        val message = HostRoom.chat.filterIsInstance<ChatMessageEntity>().last()
        // The removal message has type 135 and lists the acting manager first, then the removed
        // user.
        assertEquals(135, message.type)
        assertEquals("管理员 [x] 已将 [x] 从候场列表中移除", message.text)
        assertEquals(listOf(MANAGER, BOB), message.list.map { it.uid })
    }

    @Test
    fun broadcastsReachTheSubscribers() {
        enter(uid = ALICE)
        // Each broadcast reaches its own subscriber. The tip becomes a toast, the rank change
        // reposts FlowButtonEvent, and the heart-wall raise adds 100 to the cached 520, giving
        // 620.
        server.sendTip("房间将在 5 分钟后维护")
        idle()
        assertEquals("房间将在 5 分钟后维护", ToastUtil.last())
        server.changeRank(2000, 1)
        idle()
        assertTrue(events.any { it is FlowButtonEvent && it.contribution == 2000L && it.rank == 1L })
        server.raiseHeartWall(100)
        idle()
        assertEquals(620L, service.getHeartWallRspByCache()?.data?.score7)
    }

    @Test
    fun seatEffectsAndDoubleAvatars() {
        enter(uid = ALICE)
        val markers = mutableListOf<Any>()
        subscriptions += EventCenter.getDefault().observe(EmptyZensaTraMarker::class.java).subscribe { markers += it }
        // the effect's countdown runs on the io scheduler: a test clock here
        val clock = TestScheduler()
        // The effect's countdown is scheduled on the io scheduler, so swapping in a TestScheduler
        // lets the test end the effect by advancing the clock.
        RxJavaPlugins.setIoSchedulerHandler { clock }
        server.sendSeatEffect(mapOf(OWNER to "https://example.invalid/crown.svga"), leftSeconds = 60)
        idle()
        assertEquals(1, markers.size)
        assertEquals("https://example.invalid/crown.svga", RoomSeatSvgaManager.effectFor(OWNER))
        assertEquals(null, RoomSeatSvgaManager.effectFor(ALICE))
        server.sendDoubleAvatar(OWNER, MANAGER, "https://example.invalid/line.svga")
        val deadline = System.currentTimeMillis() + 3000
        // The double-avatar queue fills off the test thread, so the test polls for up to 3 s
        // before reading it.
        while (RoomSeatSvgaManager.queue.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(MANAGER, RoomSeatSvgaManager.queue.removeFirst().friendUid)
        // after 60 s the effect ends and the seats are told to clear it
        val holders = mutableListOf<Any>()
        subscriptions += EventCenter.getDefault().observe(EmptyZensaTraHolder::class.java).subscribe { holders += it }
        // Advancing the clock by the effect's 60 seconds posts one clear event and removes the
        // owner's effect.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        idle()
        assertEquals(1, holders.size)
        assertEquals(null, RoomSeatSvgaManager.effectFor(OWNER))
    }

    @Test
    fun leavingClearsTheRoom() {
        enter(uid = ALICE)
        service.selfUpToSeat(scope, null)
        idle()
        assertTrue(service.meInSeat())
        // Leaving the channel empties the seat list and unloads the manager list. It also returns
        // the seat mode to 1 and the compere to 0, even though Alice was seated and the room had
        // loaded its own values.
        HostRoom.leaveChannel()
        idle()
        assertTrue(service.getCacheSeatListInfo().isEmpty())
        assertFalse(ZensaTraManagerCore.isManagerListLoaded())
        assertEquals(1, service.getSeatMode())
        assertEquals(0L, service.getCompereUid())
    }

    @Test
    fun theUgcRoomOwnerIsSeatedOnEntering() {
        // Seat 0 is emptied in the seed, and entering a UGC game-live room as the owner fills it
        // with the owner.
        enter(seed().replace("\"seats\":[$OWNER,", "\"seats\":[0,"), OWNER, ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE)
        assertEquals(OWNER, server.seatUid(0))
        assertTrue(service.meIsCompere())
    }

    /**
     * TOP, SUB and ROOM are the seeded channel ids. The rest are the test users' uids, with BOB
     * used only in the wait-list test.
     */
    companion object {
        const val TOP = 1001L
        const val SUB = 2002L
        const val ROOM = 3003L
        const val OWNER = 1L
        const val MANAGER = 2L
        const val ALICE = 100L
        const val BOB = 101L
    }
}
