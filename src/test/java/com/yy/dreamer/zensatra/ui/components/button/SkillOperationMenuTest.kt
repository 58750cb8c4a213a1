package com.yy.dreamer.zensatra.ui.components.button

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpManager
import com.yy.core.media.channel.MicMediaState
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.dreamer.zensatra.core.entity.OpZensaTraInfo
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostPluginManager
import micevent.MicStateChangeEvent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zensatra.api.ZensaTraService as ZensaTraApi

@RunWith(RobolectricTestRunner::class)
class SkillOperationMenuTest : SeatServiceTestBase() {

    /** Order mode; owner 1 on the compere seat, plain user 100. */
    private val room = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":2,
        "users":[{"uid":1},{"uid":100}],"seats":[1,0,0,0,0,0,0,0,0],"roles":{"1":2}}"""

    private val states = mutableListOf<String>()

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        subscriptions += EventBus.getDefault().observe(MicStateChangeEvent::class.java).subscribe { states.add(it.state.toString()) }
    }

    @Test
    fun seatItemFollowsTheUsersSeatState() {
        enter(room, ALICE)
        val item = SkillOperationMenu()
        item.onCreate()
        idle()
        assertEquals("申请上座", item.data.menuName)
        assertEquals("notOnSeat", states.last())

        // A tap off the seat asks the seat service for a seat: in order mode, the wait list.
        item.onClick(null) {}
        idle()
        assertEquals(listOf(ALICE), server.waitList())
        assertEquals("候场中", item.data.menuName)

        // A manager is never shown as waiting: the owner, elsewhere, names Alice a manager.
        server.senderUid = { OWNER }
        HttpManager.getInstance().create(ZensaTraApi::class.java).addRoomManagerMember(OpZensaTraInfo(server.roomId, ALICE)).blockingFirst()
        idle()
        assertEquals("申请上座", item.data.menuName)

        // On the seat (the owner puts her on seat order 3), with the mic open.
        DartsApi.getDartsNullable(MicMediaState::class.java).setOpenMic(true)
        server.onRequest(1, 6288, 1400, mapOf("ssid" to server.subSid, "seatOrder" to 3, "uid" to ALICE))
        server.senderUid = { LoginHelper.getUid() }
        idle()
        assertEquals("上座设置", item.data.menuName)
        assertEquals("onSeatOpenMic", states.last())

        // After onDestroy the item no longer follows the seats.
        item.onDestroy()
        service.selfDownSeat(scope)
        idle()
        assertEquals(false, service.meInSeat())
        assertEquals("上座设置", item.data.menuName)
    }

    companion object {
        const val OWNER = 1L
        const val ALICE = 100L
    }
}
