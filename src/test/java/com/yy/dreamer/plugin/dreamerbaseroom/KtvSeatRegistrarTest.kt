/*
 * Exercises how the KTV library's seat questions are answered in a KTV room seeded from JSON
 * through SeatServiceTestBase. The skill-room provider answers from the seat service: first seat,
 * seated users, roles. The PC-room provider answers from the mic queue and the room manager list.
 * The tests mount the KTV seat container on throwaway activities that closeScreens destroys after
 * each test. Songs are ordered through DreamerKtvLibBizApiImpl.clickSong and reach registered
 * KtvListenerRegistry listeners only once the user is seated. An unseated user is first asked to
 * sit, and a real-name check can stand in front of the order.
 */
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
import com.yy.mobile.host.HostConfigs
import com.yy.mobile.host.HostPluginManager
import com.yy.common.permission.PermissionUtil
import prefs.CommonPref
import realname.GreetResetEvent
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
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import java.util.concurrent.ConcurrentHashMap

/**
 * enter, server, service and idle are not declared here; they come from SeatServiceTestBase.
 */
@RunWith(RobolectricTestRunner::class)
class KtvSeatRegistrarTest : SeatServiceTestBase() {

    /** A KTV room: [seats] by position (0 = first mic), seat 5 locked, user 2 a manager. */
    private fun ktvRoom(vararg seats: Long) = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_KTV","seatMode":1,
        "users":[{"uid":2,"nick":"u2"},{"uid":7,"nick":"u7"},{"uid":9,"nick":"u9"},{"uid":11,"nick":"u11"},{"uid":31,"nick":"u31"},
        {"uid":51,"nick":"u51"},{"uid":61,"nick":"u61"},{"uid":62,"nick":"u62"}],
        "seats":${seats.toList() + List(9 - seats.size) { 0L }},"locks":[0,0,0,0,0,1,0,0,0],"roles":{"2":1},"waitList":[],
        "inRoom":[2,7,9,11,31,51,61,62]}"""

    /** [uid] takes seat [position] (its order is position + 1) through the server, as that user's own request. */
    private fun sit(uid: Long, position: Int) {
        // The request must come from [uid], so the test's own login is remembered here and
        // restored once the request is sent.
        val me = LoginHelper.getUid()
        LoginHelper.login(uid)
        // The order sent is 1-based. For example, sit(11L, 8) sends seatOrder 9 with the room's
        // subSid and uid 11.
        server.onRequest(1, 6288, 1400, mapOf("ssid" to server.subSid, "seatOrder" to position + 1, "uid" to uid))
        LoginHelper.login(me)
        // Drains pending work so the caller can read the new seat right away.
        idle()
    }

    /**
     * A getter, so every read asks ServiceLocator again instead of holding one instance.
     */
    private val micQueue get() = ServiceLocator.get(ElvoDexService::class.java)

    @Before
    fun start() {
        // Each test starts with the plugin initialized and the main looper drained. Registrations
        // posted to the main thread are therefore in place before enter.
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
    }

    // A room screen, closed after the test so that its components stop hearing the buses.
    private val screens = mutableListOf<ActivityController<FragmentActivity>>()

    /**
     * setup() creates, starts and resumes the activity. The controller is recorded so closeScreens
     * can destroy it.
     */
    private fun openScreen(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { screens += it }.get()

    /**
     * Destroys every screen opened during the test.
     */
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
        // The seats pad to nine: [7,0,0,9,0,0,0,0,0]. The test acts as uid 2, whose role entry
        // makes it a manager.
        enter(ktvRoom(7L, 0L, 0L, 9L), uid = 2L, type = ZWRoomTagGroupType.PC_KTV)
        val bizApi = DreamerKtvLibBizApiImpl()

        // What the KTV library asks the app, answered by the skill-room provider.
        assertEquals(7L, bizApi.getFirstMicUid())
        // Uid 9 sits at position 3, so it may sing.
        assertTrue(bizApi.hasSingerPower(9L))
        assertTrue(bizApi.isRoomManager(2L))
        // Uid 9 is seated but has no role entry, so it is not a manager.
        assertFalse(bizApi.isRoomManager(9L))

        // The KTV room's seat container shows the KTV stage and the skill-room seat fragment, which
        // shows the seats and tells the KTV library who sits where.
        val told = mutableListOf<Map<Int, Long>>()
        // Each map is copied as it arrives, so later changes to the passed HashMap cannot alter
        // what was recorded.
        KtvSeatRegistry.register(object : KtvListenerRegistry {
            override fun onSeatUidsChanged(seatUids: HashMap<Int, Long>) {
                told += HashMap(seatUids)
            }
        })
        val activity = openScreen()
        // The PC_KTV seat container comes from the IPcCommonApi that the plugin's initialize
        // registered.
        val container = CoreApiManager.getInstance().getApi(IPcCommonApi::class.java).getSeatComponent(ZWRoomTagGroupType.PC_KTV)!!
        // commitNow attaches the container at once. The drain that follows lets its child
        // fragments come up.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container.newInstance()!!).commitNow()
        ShadowLooper.idleMainLooper()
        // single() holds because the container is the only fragment this activity has.
        val ktvRoom = activity.supportFragmentManager.fragments.single() as KtvSeatContainerComponent
        assertTrue(ktvRoom.childFragmentManager.findFragmentById(R.id.ktv_fragment) is KtvFragment)
        val fragment = ktvRoom.childFragmentManager.findFragmentById(R.id.ktv_seat_fragment)!!
        assertTrue(fragment is ZensaTraKtvSeatComponent)
        val seat0 = fragment.requireView().findViewById<KtvSeatView>(R.id.ktv_seat_view_0)
        assertEquals(7L, seat0.currentKtvSeatInfo!!.uid)
        // This is the state text the occupied first-mic seat shows.
        assertEquals("接待", seat0.findViewById<TextView>(R.id.tv_ktv_state_desc).text.toString())
        // The sixth entry of the seeded locks array is 1, so seat 5 reports locked.
        assertTrue(fragment.requireView().findViewById<KtvSeatView>(R.id.ktv_seat_view_5).currentKtvSeatInfo!!.isLocked)
        // Uid 0 marks an empty seat. Filtering those out leaves exactly the seeded positions 0 and
        // 3.
        assertEquals(mapOf(0 to 7L, 3 to 9L), told.last().filterValues { it > 0 })

        // A user taking a seat reaches the grid; a heard user's
        // seat shows its voice wave.
        sit(11L, 8)
        assertEquals(11L, fragment.requireView().findViewById<KtvSeatView>(R.id.ktv_seat_view_8).currentKtvSeatInfo!!.uid)
        // A volume event for uid 7 at level 60 starts the wave on seat 0, where uid 7 sits.
        EventCenter.getInstance().post(AudioVolumeEvent(listOf(AudioVolumeInfo(7L, 60))))
        assertTrue(seat0.findViewById<WaveView>(R.id.ktv_seat_voice_wave).isWaveStarted)

        // The PC-room provider follows the mic queue and the room's managers.
        val pcSeat = pcRoomSeat()
        // The queue is headed by 21, so 21 is the PC-room first mic.
        micQueue.setCurrentMicQueue(listOf(21L, 22L))
        LoginHelper.login(22L)
        // Uid 22 is only second in the queue but is now in the manager list, so meIsManager is
        // true.
        RoomManagerProvider.getRoomManager().managers += 22L
        assertEquals(21L, pcSeat.getFirstMicUid())
        assertTrue(pcSeat.meIsManager())
        // The PC-room provider builds the ElvoDex seat fragment, not the skill-room one.
        assertTrue(pcSeat.createSeatFragment() is ElvoDexKtvSeatComponent)
    }

    @Test
    fun whoMaySing() {
        // Only position 2 is taken, by uid 31.
        enter(ktvRoom(0L, 0L, 31L), uid = 2L, type = ZWRoomTagGroupType.PC_KTV)
        micQueue.setCurrentMicQueue(listOf(41L, 42L))

        // Skill room: anyone seated; PC room: only the head of the mic queue.
        val skillSeat = KtvInitHelper.getZensaTraSeat()!!
        assertTrue(skillSeat.hasSingerPower(31L))
        // Uid 32 is not seated, so it may not sing.
        assertFalse(skillSeat.hasSingerPower(32L))
        val pcSeat = pcRoomSeat()
        assertTrue(pcSeat.hasSingerPower(41L))
        // Uid 42 is in the queue but not at its head.
        assertFalse(pcSeat.hasSingerPower(42L))
    }

    @Test
    fun anEmptyFirstSeatOrMicQueueHasNoFirstMic() {
        // The first seat is empty and uid 51 sits at position 1.
        enter(ktvRoom(0L, 51L), uid = 2L, type = ZWRoomTagGroupType.PC_KTV)
        micQueue.setCurrentMicQueue(emptyList())

        // A later seated user does not stand in for an empty first seat; the answer is 0.
        assertEquals(0L, KtvInitHelper.getZensaTraFirstMicUid())
        assertEquals(0L, pcRoomSeat().getFirstMicUid())
        // Being seated does not count for the PC-room provider. With an empty queue nobody may
        // sing.
        assertFalse(pcRoomSeat().hasSingerPower(51L))
    }

    @Test
    fun aSongIsOrderedFromASeatOnly() {
        // The audio permission is granted up front, so the order flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = openScreen()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, KtvSeatContainerComponent.newInstance()).commitNow()
        val ordered = mutableListOf<Int>()
        KtvSeatRegistry.register(object : KtvListenerRegistry {
            override fun onOrderSong(songId: Int) {
                ordered += songId
            }
        })
        // Uid 61 enters seated at position 1.
        enter(ktvRoom(0L, 61L), uid = 61L, type = ZWRoomTagGroupType.PC_KTV)

        // Seated: the song the KTV stage picks is ordered at once.
        DreamerKtvLibBizApiImpl().clickSong(3)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3), ordered)

        // Not seated: the user is asked to take a seat first, and the song follows the seat.
        LoginHelper.login(62L)
        DreamerKtvLibBizApiImpl().clickSong(4)
        ShadowLooper.idleMainLooper()
        // The list is unchanged because song 4 is held until the seat is taken.
        assertEquals(listOf(3), ordered)
        // The positive button of the newest alert accepts the offer to take a seat.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The seat request then runs through the server before the seat is checked.
        idle()
        assertTrue(service.isInSeat(62L))
        // Song 4 is ordered once uid 62 is seated, after song 3.
        assertEquals(listOf(3, 4), ordered)
    }

    @Test
    fun anUnverifiedSingerIsAskedToVerifyAndTheGoButtonOpensTheRealNamePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The no-remind flag and the real-name check are both changed here. The finally block puts
        // both back, so later tests see the defaults.
        CommonPref.instance().putBoolean(PermissionUtil.getNoRemindKey(), true)
        HostConfigs.audit.openMicRealNameCheckEnable = true
        try {
            openScreen().supportFragmentManager.beginTransaction().add(android.R.id.content, KtvSeatContainerComponent.newInstance()).commitNow()
            enter(ktvRoom(0L, 61L), uid = 61L, type = ZWRoomTagGroupType.PC_KTV)
            DreamerKtvLibBizApiImpl().clickSong(3)
            idle()
            val go = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
            // The positive button carries the go-verify label.
            assertEquals("去实名", go.text.toString())
            go.performClick()
            idle()
            // One click raises the counter on the GreetResetEvent binding to exactly 1.
            assertEquals(1, DartsApi.getDartsNullable(GreetResetEvent::class.java).realNameAsked)
        } finally {
            HostConfigs.audit.openMicRealNameCheckEnable = false
            CommonPref.instance().putBoolean(PermissionUtil.getNoRemindKey(), false)
        }
    }
}
