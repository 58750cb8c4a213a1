/*
 * Opens the UGC game-live room screen under Robolectric from seeded room states and checks the
 * five team seats, the group-chat seat list and the online top-three panel by reading their views.
 * Each test seeds the room, builds LiveTemplateActivity with the UGC room extras and polls with
 * waitFor until the wanted component shows a view. The seed's ugcPlay value decides which seat
 * component the room shows. Components are found by walking the whole fragment tree, so nested
 * child fragments count. After each test the activity is destroyed and the shared game-center
 * status and dispatched store actions are cleared, so no test sees another's state.
 */
package com.yy.dreamer.ugcliveroom

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.resource.SeatIndexEvent
import audiovolume.AudioVolumeEvent
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameCenterStatus
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.core.media.channel.AudioVolumeInfo
import com.yy.core.room.play.OnLineListEvent
import com.yy.dreamer.obbevia.online.NobleSeatWithAchievemInfo
import com.yy.dreamer.obbevia.online.ObbeViaOnLineTop3Component
import com.yy.dreamer.obbevia.seat.MicNameManagerComponent
import com.yy.dreamer.obbevia.seat.ObbeViaLorleNo5SeatComponent
import com.yy.dreamer.obbevia.seat.UGCGroupUserSeatComponent
import com.yy.dreamer.obbevia.seat.adapter.GroupUserSeatAdapter
import com.yy.dreamer.obbevia.seat.gamecard.UGCLorleNoGameCardComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.ui.components.channelseat.widget.SkillSeatView
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.StoreHub
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import invite.InviteHelper
import io.reactivex.android.plugins.RxAndroidPlugins
import locator.ServiceLocator
import micname.MicNameArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The UGC room's other seat kinds (the 5 team seats, the group-chat seats) and its online top-3,
 * as the start opens them, against the room server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class UgcTeamSeatsTest : com.yy.dreamer.zensatra.core.PluginRoomTestBase() {

    /**
     * Seat 0 holds uid 1, the owner with role 2, and seat 1 holds uid 7. Uid 2 has role 1, which
     * is what lets it rename seats later. inRoom lists four users, which is where the online count
     * "4" comes from. Group seat 8 is missing from inRoom, so it is listed as offline. The play
     * value is pasted into the JSON as is, so it must not contain a quote.
     */
    private fun seed(play: String) = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL_UGC_GAME_LIVE","seatMode":1,
        "users":[{"uid":1,"nick":"owner"},{"uid":2,"nick":"admin"},{"uid":7,"nick":"u7"},{"uid":8,"nick":"u8"},{"uid":100,"nick":"u100"}],
        "seats":[1,7,0,0,0,0,0,0,0],"locks":[0,0,0,0,0,0,0,0,0],"roles":{"1":2,"2":1},"waitList":[],"inRoom":[1,2,7,100],
        "ugcPlay":"$play","seatNames":{"2":"指挥"},"groupSeats":[1,7,8]}"""

    /**
     * Kept so stop() can destroy the activity. It stays null in any test that never reaches
     * openRoom.
     */
    private var room: org.robolectric.android.controller.ActivityController<LiveTemplateActivity>? = null

    @After
    fun stop() {
        // Destroying the activity first lets its components shut down before the shared state
        // below is reset.
        room?.destroy()
        GameCenterDispatcher.gameCenterStatus = null
        // The invite test asserts the exact contents of this list, so it must start empty in every
        // test.
        StoreHub.getInstance().dispatched.clear()
    }

    /**
     * Seeds the room before the activity is built and set up, then waits on the caller's readiness
     * check. Because waitFor gives up quietly, an unready room surfaces as a failed assertion or a
     * null in the caller, not here.
     */
    private fun openRoom(uid: Long, play: String, ready: (FragmentActivity) -> Boolean): FragmentActivity {
        enter(seed(play), uid, ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE))).setup()
        this.room = room
        waitFor { ready(room.get()) }
        return room.get()
    }

    /**
     * Polls at most 250 times, 20 ms apart (about 5 s in all). Each round runs pending main-looper
     * work through idle() before checking. There is no failure on timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 250) {
            Thread.sleep(20)
            idle()
            if (done()) break
        }
    }

    private fun FragmentActivity.all(): List<Fragment> {
        // Returns the given fragments followed by all of their descendants, at any depth. As a
        // result, find returns an outer fragment ahead of a nested one of the same type.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        return all(supportFragmentManager.fragments)
    }

    /**
     * T is reified so filterIsInstance can test it at runtime. The result is null when no fragment
     * of that type exists.
     */
    private inline fun <reified T> FragmentActivity.find(): T? = all().filterIsInstance<T>().firstOrNull()

    private fun openFiveSeats(uid: Long) = openRoom(uid, "lorleNo5Seat") { it.find<ObbeViaLorleNo5SeatComponent>()?.view != null }

    /**
     * Maps a 0-based index to one of the five seat view ids. An index above 4 throws, and so does
     * a call made while the component is missing.
     */
    private fun FragmentActivity.seat(i: Int): SkillSeatView = find<ObbeViaLorleNo5SeatComponent>()!!.requireView()
        .findViewById(listOf(R.id.skill_room_seat_0, R.id.skill_room_seat_1, R.id.skill_room_seat_2, R.id.skill_room_seat_3, R.id.skill_room_seat_4)[i])

    private fun FragmentActivity.dialogs() = all().filterIsInstance<DialogFragment>()

    @Test
    fun theFiveSeatRoomSelectsASeatFirstAndOpensItsUserOnTheSecondTap() {
        val room = openFiveSeats(100L)
        assertEquals("owner", room.seat(0).nickTextView!!.text)
        assertEquals("1号位", room.seat(0).micOrderTextView!!.text)
        assertEquals("指挥", room.seat(1).micOrderTextView!!.text)
        assertEquals("我要上座", room.seat(2).nickTextView!!.text)
        room.seat(1).performClick()
        idle()
        assertTrue(room.dialogs().isEmpty())
        room.seat(1).performClick()
        idle()
        assertEquals(1, room.dialogs().size)
    }

    @Test
    fun anEmptyTeamSeatIsSelectedAndAskedForByItsNumber() {
        val room = openFiveSeats(100L)
        val asked = mutableListOf<SeatIndexEvent>()
        subscriptions += EventCenter.getDefault().observe(SeatIndexEvent::class.java).subscribe { asked += it }
        room.seat(3).performClick()
        idle()
        assertEquals(listOf(SeatIndexEvent(4)), asked)
        assertTrue(room.dialogs().isEmpty())
    }

    @Test
    fun seatNamesShowOnlyWhileTheSwitchIsOnAndAManagerRenamesASeat() {
        // The switch is off while the room opens, so seat 1 shows its default label even though
        // the seed names it. The switch is turned on only afterwards, for the renames.
        ServiceLocator.get(UgcLiveRoomApi::class.java).seatNameSwitchOpen = false
        val room = openFiveSeats(100L)
        assertEquals("2号位", room.seat(1).micOrderTextView!!.text)
        ServiceLocator.get(UgcLiveRoomApi::class.java).seatNameSwitchOpen = true

        // Posting MicNameArgs opens the rename panel, which is then filled in and saved. A refusal
        // leaves the panel open and shows a toast, while a success closes the panel. The wait ends
        // on whichever of those happens first.
        fun rename(seat: Int, name: String) {
            EventCenter.getDefault().post(MicNameArgs(seat))
            idle()
            val panel = room.find<MicNameManagerComponent>()!!
            panel.requireView().findViewById<EditText>(R.id.et_mic_name).setText(name)
            panel.requireView().findViewById<View>(R.id.btn_mic_name_save).performClick()
            waitFor { room.find<MicNameManagerComponent>() == null || ToastUtil.last() != null }
        }
        // Viewer 100 has no role in the seed, so the rename is refused.
        rename(3, "突击")
        assertEquals("没有权限", ToastUtil.last())

        // Uid 2 has role 1 in the seed, so the same rename now goes through.
        LoginHelper.login(2L)
        rename(3, "突击")
        waitFor { room.seat(3).micOrderTextView!!.text == "突击" }
        assertEquals("突击", room.seat(3).micOrderTextView!!.text)
        assertNull(room.find<MicNameManagerComponent>())
    }

    @Test
    fun theOpenGameCardShowsTheSelectedSeatsUserAndGoesWhenClosed() {
        // Clears any RxAndroid scheduler hooks so the card's Rx work runs on the default main
        // scheduler.
        RxAndroidPlugins.reset()
        val room = openFiveSeats(100L)
        fun card() = room.find<UGCLorleNoGameCardComponent>()?.view as TextView?
        fun cast(open: Boolean) {
            // Sets the open flag, then re-dispatches a room-info update built from the cached room
            // so that components read the new status.
            GameCenterDispatcher.gameCenterStatus = GameCenterStatus(1, open)
            GameCenterDispatcher.getRoomCache().let { GameCenterDispatcher.dispatch(RoomInfoUpdateCast(it.roomType, it.roomId, it.layoutConfig, it.seatInfo)) }
        }
        cast(true)
        waitFor { card() != null }
        // With no seat tapped yet, the card describes seat 0 and its owner. Selecting seat 1
        // switches it to order 2 and u7.
        assertEquals("游戏名片 · 1号位 · owner", card()!!.text)
        room.seat(1).performClick()
        idle()
        assertEquals("游戏名片 · 2号位 · u7", card()!!.text)
        // Closing the game center removes the card component altogether, so card() returns null.
        cast(false)
        waitFor { card() == null }
        assertNull(card())
    }

    /**
     * The room counts as ready once the group list holds at least one item. The final == true
     * turns the nullable chain into false.
     */
    private fun openGroup(uid: Long) = openRoom(uid, "groupChat") { a ->
        a.find<UGCGroupUserSeatComponent>()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount?.let { it > 0 } == true
    }

    private fun FragmentActivity.groupView() = find<UGCGroupUserSeatComponent>()!!.requireView()

    /**
     * The cast throws if the recycler holds another adapter type.
     */
    private fun FragmentActivity.groupList() =
        groupView().findViewById<RecyclerView>(R.id.recycler_view).adapter as GroupUserSeatAdapter

    @Test
    fun theGroupSeatsShowTheOwnerMeAndTheOthersWithAnInviteButton() {
        val room = openGroup(100L)
        val owner = room.groupView().findViewById<SkillSeatView>(R.id.skill_room_seat_ow)
        val me = room.groupView().findViewById<SkillSeatView>(R.id.skill_room_seat_me)
        assertEquals("owner", owner.nickTextView!!.text)
        assertEquals(View.VISIBLE, me.visibility)
        assertEquals("u100", me.nickTextView!!.text)
        // The list: the group's seats first (numbered after the owner), then the rest of the room.
        assertEquals(listOf(7L, 8L, 2L), room.groupList().data.map { it.uid })
        // Numbering starts at 2 because order 1 belongs to the owner's slot.
        assertEquals(listOf(2, 3, 4), room.groupList().data.map { it.localOrder })
        // Uid 8 is a group seat but is not in inRoom, so it is kept in the list and marked
        // offline.
        assertFalse(room.groupList().data.first { it.uid == 8L }.online)
        room.groupView().findViewById<View>(R.id.btn_invite).performClick()
        // The invite button dispatches a single invite action of type 2.
        assertEquals(listOf<Any>(InviteHelper.Type(2)), StoreHub.getInstance().dispatched)
    }

    @Test
    fun theOwnerHasNoMeSeatAndTheListFollowsWhoSpeaks() {
        val room = openGroup(1L)
        assertEquals(View.GONE, room.groupView().findViewById<View>(R.id.skill_room_seat_me).visibility)
        assertEquals(listOf(7L, 8L, 2L, 100L), room.groupList().data.map { it.uid })
        // Volume 40 marks uid 7 as speaking, while volume 0 leaves uid 2 silent.
        EventCenter.getDefault().post(AudioVolumeEvent(listOf(AudioVolumeInfo(7L, 40), AudioVolumeInfo(2L, 0))))
        idle()
        assertEquals(listOf(7L), room.groupList().data.filter { it.isSpeaking }.map { it.uid })
        // An empty volume list clears every speaking flag.
        EventCenter.getDefault().post(AudioVolumeEvent(emptyList()))
        idle()
        assertTrue(room.groupList().data.none { it.isSpeaking })
    }

    private fun FragmentActivity.onlineCount() =
        find<ObbeViaOnLineTop3Component>()!!.requireView().findViewById<TextView>(R.id.online_num_tv).text.toString()

    @Test
    fun theOnlineTopThreeShowsTheRoomsUsersAndTheirCount() {
        // An empty play value is used here; readiness only waits for the top-three panel.
        val room = openRoom(100L, "") { it.find<ObbeViaOnLineTop3Component>()?.view != null }
        // The count and the four queue entries come from the seed's four inRoom users. Uid 1, the
        // owner, comes first.
        assertEquals("4", room.onlineCount())
        val queue = room.find<ObbeViaOnLineTop3Component>()!!.requireView().findViewById<android.view.ViewGroup>(R.id.noble_queue_view)
        assertEquals(4, queue.childCount)
        assertEquals("owner", (queue.getChildAt(0) as TextView).text)
    }

    @Test
    fun theOnlineCountIsCappedAndNeverZeroAndTheQueueShowsTwenty() {
        val room = openRoom(100L, "") { it.find<ObbeViaOnLineTop3Component>()?.view != null }
        val users = (1L..35L).map { NobleSeatWithAchievemInfo(it, "n$it", null) }
        EventCenter.getDefault().post(OnLineListEvent(users, 12000))
        idle()
        assertEquals("9999+", room.onlineCount())
        assertEquals(20, room.find<ObbeViaOnLineTop3Component>()!!.requireView().findViewById<android.view.ViewGroup>(R.id.noble_queue_view).childCount)
        EventCenter.getDefault().post(OnLineListEvent(emptyList(), 0))
        idle()
        assertEquals("1", room.onlineCount())
    }
}
