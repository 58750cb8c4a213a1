package com.yy.dreamer.zensatra.ui.components.button

import com.yy.core.media.channel.MicMediaState
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.FakeSeatService
import com.yy.dreamer.zensatra.registerDarts
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostPluginManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import micevent.MicStateChangeEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import zensatra.ZensaTraService

@RunWith(RobolectricTestRunner::class)
class SkillOperationMenuTest {

    private val seats = FakeSeatService()
    private var micOpen = false
    private val states = mutableListOf<String>()
    private val sub = EventBus.getDefault().observe(MicStateChangeEvent::class.java).subscribe { states.add(it.state.toString()) }

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        registerDarts(ZensaTraService::class.java to seats, MicMediaState::class.java to object : MicMediaState {
            override fun isOpenMic() = micOpen
        })
        LoginHelper.login(7L)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        sub.dispose()
        LoginHelper.logout()
        RxJavaPlugins.reset()
    }

    @Test
    fun seatItemFollowsTheUsersSeatState() {
        val item = SkillOperationMenu()
        item.onCreate()
        ShadowLooper.idleMainLooper()
        assertEquals("申请上座", item.data.menuName)
        assertEquals("notOnSeat", states.last())

        // A tap off the seat asks the seat service for a seat.
        item.onClick(null) {}
        assertEquals(listOf<Int?>(null), seats.upSeatCalls)

        // Waiting (a manager is never shown as waiting).
        seats.waiting = true
        seats.waitList.onNext(true)
        ShadowLooper.idleMainLooper()
        assertEquals("候场中", item.data.menuName)
        seats.manager = true
        seats.roleChange.onNext(true)
        ShadowLooper.idleMainLooper()
        assertEquals("申请上座", item.data.menuName)

        // On the seat, with the mic open.
        seats.inSeat = true
        micOpen = true
        seats.seatList.onNext(java.util.concurrent.ConcurrentHashMap())
        ShadowLooper.idleMainLooper()
        assertEquals("上座设置", item.data.menuName)
        assertEquals("onSeatOpenMic", states.last())

        // After onDestroy the item no longer follows the seats.
        item.onDestroy()
        seats.inSeat = false
        seats.seatList.onNext(java.util.concurrent.ConcurrentHashMap())
        ShadowLooper.idleMainLooper()
        assertEquals("上座设置", item.data.menuName)
    }
}
