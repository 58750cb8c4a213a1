/*
 * Opens the UGC live room through PluginRoomTestBase's seeded server and LiveTemplateActivity.
 * openRoom polls until both the seat panel and the video extra component exist, searching three
 * levels of fragments with find. The tests then cover the video slot and its sound toggle, the
 * seat grid before and after a sit-down, locking by the owner against a plain user, binding
 * through the JS bridge, and the layout provider's arithmetic. Who may do what follows the seed:
 * uid 1 owns the room, uid 100 is a plain unseated user.
 */
package com.yy.dreamer.ugcliveroom

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoService
import com.yy.common.javascript.JavaScriptBridgeMgr
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.dreamer.obbevia.bind.BindChannelDialogFragment
import com.yy.dreamer.obbevia.roomlock.UgcLockRoomDialog
import com.yy.dreamer.obbevia.roomlock.UgcUnlockRoomDialog
import com.yy.dreamer.obbevia.roomlock.VerifyEditText
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.ugcliveroom.seat.UgcSelsaRaFragment
import com.yy.dreamer.ugcliveroom.seat.view.UgcGameSelsaRaView
import com.yy.dreamer.ugcliveroom.video.MultiVideoLayerParamProvider
import com.yy.dreamer.ugcliveroom.video.VideoStyle
import com.yy.dreamer.ugcliveroom.video.VoiceVideoHelper
import com.yy.dreamer.ugcliveroom.video.VoiceWatchExtraComponent
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The UGC live room (PC_SKILL_UGC_GAME_LIVE) as the start opens it: its video slot and 9 seats, the
 * room lock dialogs and the bind-channel JS method, against the room server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class UgcRoomTest : PluginRoomTestBase() {

    /**
     * Uid 1 has role 2 and sits at position 0, and uid 7 sits at position 1. Seat 8 is locked. Uid
     * 100 is in the room without a seat.
     */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL_UGC_GAME_LIVE","seatMode":1,
        "users":[{"uid":1,"nick":"owner"},{"uid":7,"nick":"u7"},{"uid":100,"nick":"u100"}],"seats":[1,7,0,0,0,0,0,0,0],
        "locks":[0,0,0,0,0,0,0,0,1],"roles":{"1":2},"waitList":[],"inRoom":[1,7,100]}"""

    /**
     * Set by openRoom and destroyed after each test.
     */
    private var room: org.robolectric.android.controller.ActivityController<LiveTemplateActivity>? = null

    @After
    fun stop() {
        room?.destroy()
    }

    private fun openRoom(uid: Long): FragmentActivity {
        enter(seed, uid, ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE))).setup()
        this.room = room
        // Polls up to 250 times at 20 ms, about 5 s, and stops once both fragments exist. If they
        // never appear the room is returned anyway and the test's own lookups fail.
        for (i in 0 until 250) {
            Thread.sleep(20)
            idle()
            if (room.get().find<UgcSelsaRaFragment>() != null && room.get().find<VoiceWatchExtraComponent>() != null) break
        }
        return room.get()
    }

    /**
     * Looks through the activity's fragments, their children and their grandchildren, and returns
     * the first of type T or null.
     */
    private inline fun <reified T> FragmentActivity.find(): T? =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments + it.childFragmentManager.fragments.flatMap { c -> c.childFragmentManager.fragments } }
            .filterIsInstance<T>().firstOrNull()

    @Test
    fun theVideoSlotPlaysTheComperesLiveLoadingUntilItsFirstFrameAndItsSoundToggles() {
        // Uid 100 is a plain viewer, not the compere.
        val room = openRoom(100L)
        // The live uid is the owner, uid 1.
        assertEquals(1L, VoiceVideoHelper.instance.ugcLiveUid)
        val video = room.window.decorView.findViewById<View>(R.id.drbase_container_ugc_video) as android.view.ViewGroup
        // Walks the view tree level by level: each level maps to its groups' children, and an
        // empty level ends the sequence through ifEmpty { null }.
        val player = generateSequence(listOf<View>(video)) { level -> level.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<AudienceMultiVideoView>().first()
        // The player's first child is a text view whose label names the first video.
        assertEquals("视频 1", (player.getChildAt(0) as android.widget.TextView).text)
        // After the first frame: no loading, the background gone, the sound button shown; a tap mutes.
        val extra = room.find<VoiceWatchExtraComponent>()!!
        assertEquals(View.GONE, extra.requireView().findViewById<View>(R.id.fl_video_bg).visibility)
        val sound = extra.requireView().findViewById<View>(R.id.bl_video_sound)
        assertEquals(View.VISIBLE, sound.visibility)
        sound.performClick()
        // One tap turns the player's audio off.
        assertFalse(ServiceLocator.get(PreloadVideoService::class.java).isPlayerAudioEnable())
        // Audio is turned back on so the shared service is not left muted.
        ServiceLocator.get(PreloadVideoService::class.java).setPlayerAudioEnable(true)
    }

    @Test
    fun theSeatPanelShowsTheNineSeatsFromTheSeatServiceAndFollowsASitDown() {
        val room = openRoom(100L)
        val panel = room.find<UgcSelsaRaFragment>()!!
        // currentKtvSeatInfo!! fails if the seat view has no seat bound.
        fun seat(i: Int) = panel.requireView().findViewById<UgcGameSelsaRaView>(resources(i)).currentKtvSeatInfo!!
        assertEquals(1L, seat(0).uid)
        // Seat 0 shows the owner label.
        assertEquals("房主", seat(0).stateDesc)
        assertEquals(7L, seat(1).uid)
        assertTrue(seat(8).isLocked)
        // The current user, uid 100, takes a seat itself. The test expects position 2, the first
        // after the two taken seats.
        service.selfUpToSeat(scope, null)
        idle()
        assertEquals(100L, seat(2).uid)
    }

    /**
     * Maps a seat index 0..8 to its view id; any other index throws.
     */
    private fun resources(i: Int) = listOf(R.id.ktv_seat_view_0, R.id.ktv_seat_view_1, R.id.ktv_seat_view_2, R.id.ktv_seat_view_3,
        R.id.ktv_seat_view_4, R.id.ktv_seat_view_5, R.id.ktv_seat_view_6, R.id.ktv_seat_view_7, R.id.ktv_seat_view_8)[i]

    /**
     * Shows the dialog under the tag "dialog" and drains so its view exists before it is read.
     */
    private fun <T : DialogFragment> show(room: FragmentActivity, dialog: T): T {
        dialog.show(room.supportFragmentManager, "dialog")
        idle()
        return dialog
    }

    @Test
    fun theOwnerLocksTheRoomWithFourDigitsAndUnlocksIt() {
        // Uid 1 is the owner, allowed to lock.
        val room = openRoom(1L)
        val lock = show(room, UgcLockRoomDialog())
        val psw = lock.requireView().findViewById<VerifyEditText>(R.id.psw)
        val btn = lock.requireView().findViewById<View>(R.id.btn)
        psw.setText("123")
        // Three digits leave the button disabled.
        assertFalse(btn.isEnabled)
        psw.setText("1234")
        // The fourth digit enables it.
        assertTrue(btn.isEnabled)
        btn.performClick()
        idle()
        assertNotEquals("", server.roomPassword())
        // The server holds a non-empty password that is not the four digits as typed.
        assertNotEquals("1234", server.roomPassword())
        assertEquals("房间已上锁", ToastUtil.last())

        val unlock = show(room, UgcUnlockRoomDialog())
        unlock.requireView().findViewById<View>(R.id.btn_unlock).performClick()
        idle()
        // Unlocking empties the stored password.
        assertEquals("", server.roomPassword())
        assertEquals("房间已解锁", ToastUtil.last())
    }

    @Test
    fun aPlainUsersLockIsRefused() {
        val room = openRoom(100L)
        val lock = show(room, UgcLockRoomDialog())
        lock.requireView().findViewById<VerifyEditText>(R.id.psw).setText("1234")
        lock.requireView().findViewById<View>(R.id.btn).performClick()
        idle()
        // A plain user's lock changes nothing on the server.
        assertEquals("", server.roomPassword())
        assertEquals("没有权限", ToastUtil.last())
    }

    @Test
    fun aPageBindsTheRoomToAChannelThroughTheJsModule() {
        val room = openRoom(1L)
        val replies = mutableListOf<String>()
        // The page's web view is in the room's window.
        val page = WebView(room).also { (room.window.decorView as android.view.ViewGroup).addView(it, 1, 1) }
        // The call answers at once with code 0. The callback reply only comes after the dialog is
        // submitted.
        val answer = JavaScriptBridgeMgr.invoke(page, "ui", "ugcBindChannel", "{}", IApiModule.JsCallback { replies += it })
        assertTrue(answer!!.contains("\"code\":0"))
        idle()
        val dialog = room.supportFragmentManager.fragments.filterIsInstance<BindChannelDialogFragment>().single()
        dialog.requireView().findViewById<EditText>(R.id.bind_sid).setText("5005")
        dialog.requireView().findViewById<EditText>(R.id.bind_ssid).setText("6006")
        dialog.requireView().findViewById<View>(R.id.bind_btn).performClick()
        // Polls up to 50 times at 20 ms, about 1 s, for the callback reply.
        for (i in 0 until 50) {
            Thread.sleep(20)
            idle()
            if (replies.isNotEmpty()) break
        }
        assertEquals(listOf("""{"code":0,"msg":""}"""), replies)
        assertEquals("绑定成功", ToastUtil.last())
        // The room's users (the owner too) are told where the room went.
        for (i in 0 until 50) {
            Thread.sleep(20)
            idle()
            if (room.supportFragmentManager.fragments.any { it is com.yy.dreamer.obbevia.bind.BindNoticeDialogFragment }) break
        }
        assertTrue(room.supportFragmentManager.fragments.any { it is com.yy.dreamer.obbevia.bind.BindNoticeDialogFragment })
    }

    @Test
    fun theLiveLayoutIsOneFullWidthSixteenByNineVideoOrTwoHalves() {
        val provider = MultiVideoLayerParamProvider()
        val width = VoiceVideoHelper.instance.screenWidth
        val one = provider.provider(VideoStyle.ONE, RuntimeEnvironment.getApplication(), false)!!.positions!!.single()
        // One video is full width at 16:9 with integer division. For example, width 1080 gives
        // 1080*9/16 = 607.
        assertEquals(listOf(0, 0, width, width * 9 / 16), listOf(one.x, one.y, one.width, one.height))
        val (left, right) = provider.provider(VideoStyle.ALL, RuntimeEnvironment.getApplication(), false)!!.positions!!.toList()
        // The second half starts at width/2, which is 540 for a 1080 width.
        assertEquals(listOf(0, width / 2), listOf(left.x, right.x))
        assertEquals(width / 2, right.width)
        // NONE gives no layout at all.
        assertNull(provider.provider(VideoStyle.NONE, RuntimeEnvironment.getApplication(), true))
    }
}
