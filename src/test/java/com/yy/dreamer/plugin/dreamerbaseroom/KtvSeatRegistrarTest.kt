package com.yy.dreamer.plugin.dreamerbaseroom

import android.Manifest
import android.content.DialogInterface
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import audiovolume.AudioVolumeEvent
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.core.media.channel.AudioVolumeInfo
import com.yy.dreamer.baseroom.common.ktv.DreamerKtvLibBizApiImpl
import com.yy.dreamer.baseroom.common.ktv.KtvInitHelper
import com.yy.dreamer.baseroom.common.ktv.seat.ElvoDexKtvSeatComponent
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatFragmentProvider
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatType
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatView
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.ktv.ZensaTraKtvSeatComponent
import com.yy.dreamer.baseroom.common.IPcCommonApi
import com.yy.dreamer.baseroom.common.ktv.KtvSeatContainerComponent
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.zalnelor.fragment.KtvFragment
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexService
import com.yy.mobile.plugin.fennero.core.room.RoomManagerProvider
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.peiwan.widget.WaveView
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvui.base.KtvListenerRegistry
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import zensatra.ZensaTraService
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class KtvSeatRegistrarTest {

    /** The skill-room seat service as its implementation answers: seats by index, locks, managers. */
    private class SeatService : ZensaTraService {
        val seats = ConcurrentHashMap<Int, SeatUser>()
        val changes: BehaviorSubject<ConcurrentHashMap<Int, SeatUser>> = BehaviorSubject.create()
        val locks = mutableSetOf<Int>()
        var manager = false

        override fun getCacheSeatListInfo() = seats
        override fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>> = changes
        override fun isInSeat(uid: Long) = seats.values.any { it.uid == uid }
        override fun isSeatLock(seatOrder: Int) = seatOrder in locks
        override fun meIsManager() = manager
        override fun hasEmptySeat() = seats.size < 9
        override fun selfDownSeat(scope: CoroutineScope, isAutoDown: Boolean, isFromMySong: Boolean) {}
        override fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatIndex: Int, listener: UpSeatListener?, needToast: Boolean) {
            seat((1..8).first { !seats.containsKey(it) }, uid)
            listener?.onSuccess()
        }

        fun seat(index: Int, uid: Long) {
            seats[index] = SeatUser(uid, "u$uid", "", 1)
            changes.onNext(seats)
        }
    }

    private val seatService = SeatService()
    private val micQueue get() = ServiceLocator.get(ElvoDexService::class.java)

    @Before
    fun start() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        DartsApi.init(arrayOf(object : DartsFactory {
            override fun getDartsFactoryName() = "zensatra-core"
            override fun getDartsMap(): Map<Class<*>, Darts> = mapOf(ZensaTraService::class.java to Darts(true) { seatService })
        }))
    }

    // A room screen, closed after the test so that its components stop hearing the buses.
    private val screens = mutableListOf<ActivityController<FragmentActivity>>()

    private fun openScreen(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { screens += it }.get()

    @After
    fun closeScreens() = screens.forEach { it.destroy() }

    // The program reads only the skill-room provider (getZensaTraSeat); the PC-room one is reached
    // through the map it was registered in.
    @Suppress("UNCHECKED_CAST")
    private fun pcRoomSeat(): KtvSeatFragmentProvider =
        KtvInitHelper::class.java.getDeclaredField("seatFactories").let { field ->
            field.isAccessible = true
            (field.get(KtvInitHelper) as Map<KtvSeatType, KtvSeatFragmentProvider>).getValue(KtvSeatType.PC_ROOM)
        }

    @Test
    fun initializeRegistersTheKtvSeatsThatFollowTheSeatServiceAndTheMicQueue() {
        val bizApi = DreamerKtvLibBizApiImpl()
        seatService.seat(0, 7L)
        seatService.seat(3, 9L)
        seatService.locks += 5
        seatService.manager = true

        // What the KTV library asks the app, answered by the skill-room provider.
        assertEquals(7L, bizApi.getFirstMicUid())
        assertTrue(bizApi.hasSingerPower(9L))
        assertTrue(bizApi.isRoomManager(9L))

        // The KTV room's seat container shows the KTV stage and the skill-room seat fragment, which
        // shows the seats and tells the KTV library who sits where.
        val told = mutableListOf<Map<Int, Long>>()
        KtvSeatRegistry.register(object : KtvListenerRegistry {
            override fun onSeatUidsChanged(seatUids: HashMap<Int, Long>) {
                told += HashMap(seatUids)
            }
        })
        val activity = openScreen()
        val container = CoreApiManager.getInstance().getApi(IPcCommonApi::class.java).getSeatComponent(ZWRoomTagGroupType.PC_KTV)!!
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container.newInstance()!!).commitNow()
        ShadowLooper.idleMainLooper()
        val ktvRoom = activity.supportFragmentManager.fragments.single() as KtvSeatContainerComponent
        assertTrue(ktvRoom.childFragmentManager.findFragmentById(R.id.ktv_fragment) is KtvFragment)
        val fragment = ktvRoom.childFragmentManager.findFragmentById(R.id.ktv_seat_fragment)!!
        assertTrue(fragment is ZensaTraKtvSeatComponent)
        val seat0 = fragment.requireView().findViewById<KtvSeatView>(R.id.ktv_seat_view_0)
        assertEquals(7L, seat0.currentKtvSeatInfo!!.uid)
        assertEquals("接待", seat0.findViewById<TextView>(R.id.tv_ktv_state_desc).text.toString())
        assertTrue(fragment.requireView().findViewById<KtvSeatView>(R.id.ktv_seat_view_5).currentKtvSeatInfo!!.isLocked)
        assertEquals(mapOf(0 to 7L, 3 to 9L), told.last().filterValues { it > 0 })

        // A user taking a seat reaches the grid; a heard user's seat shows its voice wave.
        seatService.seat(8, 11L)
        ShadowLooper.idleMainLooper()
        assertEquals(11L, fragment.requireView().findViewById<KtvSeatView>(R.id.ktv_seat_view_8).currentKtvSeatInfo!!.uid)
        EventCenter.getInstance().post(AudioVolumeEvent(listOf(AudioVolumeInfo(7L, 60))))
        assertTrue(seat0.findViewById<WaveView>(R.id.ktv_seat_voice_wave).isWaveStarted)

        // The PC-room provider follows the mic queue and the room's managers.
        val pcSeat = pcRoomSeat()
        micQueue.setCurrentMicQueue(listOf(21L, 22L))
        LoginHelper.login(22L)
        RoomManagerProvider.getRoomManager().managers += 22L
        assertEquals(21L, pcSeat.getFirstMicUid())
        assertTrue(pcSeat.meIsManager())
        assertTrue(pcSeat.createSeatFragment() is ElvoDexKtvSeatComponent)
    }

    @Test
    fun whoMaySing() {
        seatService.seat(2, 31L)
        micQueue.setCurrentMicQueue(listOf(41L, 42L))

        // Skill room: anyone seated; PC room: only the head of the mic queue.
        val skillSeat = KtvInitHelper.getZensaTraSeat()!!
        assertTrue(skillSeat.hasSingerPower(31L))
        assertFalse(skillSeat.hasSingerPower(32L))
        val pcSeat = pcRoomSeat()
        assertTrue(pcSeat.hasSingerPower(41L))
        assertFalse(pcSeat.hasSingerPower(42L))
    }

    @Test
    fun anEmptyFirstSeatOrMicQueueHasNoFirstMic() {
        seatService.seat(1, 51L)
        micQueue.setCurrentMicQueue(emptyList())

        assertEquals(0L, KtvInitHelper.getZensaTraFirstMicUid())
        assertEquals(0L, pcRoomSeat().getFirstMicUid())
        assertFalse(pcRoomSeat().hasSingerPower(51L))
    }

    @Test
    fun aSongIsOrderedFromASeatOnly() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = openScreen()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, KtvSeatContainerComponent.newInstance()).commitNow()
        val ordered = mutableListOf<Int>()
        KtvSeatRegistry.register(object : KtvListenerRegistry {
            override fun onOrderSong(songId: Int) {
                ordered += songId
            }
        })
        LoginHelper.login(61L)

        // Seated: the song the KTV stage picks is ordered at once.
        seatService.seat(1, 61L)
        DreamerKtvLibBizApiImpl().clickSong(3)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3), ordered)

        // Not seated: the user is asked to take a seat first, and the song follows the seat.
        LoginHelper.login(62L)
        DreamerKtvLibBizApiImpl().clickSong(4)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3), ordered)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(seatService.isInSeat(62L))
        assertEquals(listOf(3, 4), ordered)
    }
}
