package com.yy.dreamer.zensatra.core

import com.yy.common.http.HttpManager
import com.yy.dreamer.zensatra.core.entity.OpZensaTraInfo
import com.yy.dreamer.zensatra.core.roomadmin.ZensaTraManagerCore
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import kotlinx.coroutines.runBlocking
import managerevent.SkillRoomOwManagerListEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zensatra.api.ZensaTraService as ZensaTraApi

/**
 * The rules the seat jobs rest on, as the seat service and the manager core apply them: which
 * seat is free, locks, the order-mode and wait-list branches, roles and power, and the failures
 * the user is told of. The room (skill-room.json): owner 1 on the compere seat, users 11 and 12
 * on positions 1 and 3, position 8 locked, manager 2.
 */
@RunWith(RobolectricTestRunner::class)
class SeatRulesTest : SeatServiceTestBase() {

    private val room = javaClass.getResource("/roomserver/skill-room.json")!!.readText()

    @Test
    fun seatChoiceSkipsTheCompereTakenAndLockedSeats() {
        enter(room, ALICE)
        assertEquals(3, service.getFirstEmptySeatIndexOrNull())   // position 2
        assertTrue(service.hasEmptySeat())
        // the manager, elsewhere, fills positions 2, 4, 5, 6 and 7
        server.senderUid = { MANAGER }
        listOf(201L, 202L, 203L, 204L, 205L).forEach { service.takeUserUpToSeat(scope, it, 0, null, false) }
        idle()
        server.senderUid = { LoginHelper.getUid() }
        // only the locked position 8 is left
        assertNull(service.getFirstEmptySeatIndexOrNull())
        service.selfUpToSeat(scope, null)
        idle()
        assertFalse(service.meInSeat())
        assertEquals("座位已满", ToastUtil.last())
    }

    @Test
    fun lockedSeatsAreReadByPositionAndRefused() {
        enter(room, ALICE)
        assertTrue(service.isSeatLock(8))
        assertFalse(service.isSeatLock(2))
        assertFalse(service.isSeatLock(9))
        assertFalse(service.isSeatLock(-1))
        service.selfUpToSeat(scope, 9)
        idle()
        assertFalse(service.meInSeat())
        assertEquals("该座位已锁定", ToastUtil.last())
    }

    @Test
    fun orderModeKeepsASeatedUserOnTheirSeat() {
        enter(room, MANAGER)
        service.takeUserUpToSeat(scope, ALICE, 5, null, false)
        runBlocking { service.updateSeatMode(2) }
        idle()
        LoginHelper.login(ALICE)
        service.selfUpToSeat(scope, 7)
        idle()
        assertEquals("申请上座模式下不可更换座位", ToastUtil.last())
        assertEquals(4, service.getSeatOrder(ALICE))
        assertFalse(service.meInSeatWaitList())
        assertFalse(service.isShowWaitingRedDot())
    }

    @Test
    fun rolesAndPower() {
        enter(room, MANAGER)
        assertTrue(service.meIsManager())
        assertFalse(service.meIsRoomOw())
        assertTrue(service.userIsManager(OWNER))            // the owner is in the list too
        assertFalse(service.hasManagerPower(OWNER))         // a manager is below the owner
        assertFalse(service.hasManagerPower(MANAGER))       // and not above an equal
        assertTrue(service.hasManagerPower(ALICE))          // but above a plain user
        assertEquals(listOf(OWNER, MANAGER), ZensaTraManagerCore.getRoomOwAndManagerList())
    }

    @Test
    fun aPushedManagerListReplacesTheRoles() {
        enter(room, ALICE)
        assertFalse(service.meIsManager())
        val roles = mutableListOf<Boolean>()
        val lists = mutableListOf<SkillRoomOwManagerListEvent>()
        subscriptions += service.watchManagerRoleChangeChange().subscribe { roles += it }
        subscriptions += EventCenter.getDefault().observe(SkillRoomOwManagerListEvent::class.java).subscribe { lists += it }
        // the owner, elsewhere, names Alice a manager
        server.senderUid = { OWNER }
        HttpManager.getInstance().create(ZensaTraApi::class.java).addRoomManagerMember(OpZensaTraInfo(server.roomId, ALICE)).blockingFirst()
        idle()
        assertTrue(service.meIsManager())
        assertEquals(listOf(true), roles)
        assertEquals(listOf(OWNER, MANAGER, ALICE), lists.last().uids)
        assertEquals(1, service.getUserManagerType(ALICE))
    }

    companion object {
        const val OWNER = 1L
        const val MANAGER = 2L
        const val ALICE = 100L
    }
}
