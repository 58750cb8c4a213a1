/*
 * Opens rooms of several kinds under Robolectric from one seed and checks the top bar and the flow
 * buttons that each room kind brings. It checks the names and counts they show, the pages their
 * taps open, and how they follow later changes from the room server, the event center, the
 * free-gift service and the loading state. open() seeds the server as a given user, optionally
 * marks the room as loading, builds the screen and polls until the wanted component appears. Pages
 * opened by taps are read back through ProfileService.opened, whose last entry is the latest one.
 */
package com.yy.dreamer.baseroom.common.channeltop

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.baseroom.common.channeltop.flowbutton.ElvoDexFlowButtonComponent
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.dreamer.zensatra.ui.components.channeltop.ZensaTraFlowButtonComponent
import com.yy.mobile.EventCenter
import com.yy.dreamer.obbevia.flowbutton.ObbeViaFlowButtonComponent
import com.yy.mobile.plugin.fennero.core.FunApi
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftService
import locator.ServiceLocator
import com.yy.mobile.roomserver.HostRoom
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import roomstate.RoomLoadingState
import skillroomevent.EffectConsumer
import velnebex.ChannelNavigator

@RunWith(RobolectricTestRunner::class)
class TopBarTest : PluginRoomTestBase() {

    /**
     * Three users make the online count 3. uid 1 sits on seat 0; the roles map gives uid 1 role 2
     * and uid 2 role 1, and uid 100 has no role. The heart wall starts at 520 and the hourly rank
     * is 3.
     */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,"title":"阿宁的开黑房","channelName":"星光频道",
        "label":"开黑","users":[{"uid":1},{"uid":2},{"uid":100}],"seats":[1,0,0,0,0,0,0,0,0],"roles":{"1":2,"2":1},
        "heartWall":{"title":"心动墙","score7":520,"rankUrl":"https://hd-activity.example/heart-wall/rank"},"rank":{"contribution":1314,"rank":3}}"""

    /** Opens a room of [kind] as [uid] (still [loading] if so) and waits for its component [T] (top bar or flow button). */
    private inline fun <reified T : Fragment> open(kind: ZWRoomTagGroupType, uid: Long, loading: Boolean = false): Pair<ActivityController<LiveTemplateActivity>, T> {
        enter(seed, uid, kind)
        // The flag is set before the screen is built so the top bar sees the loading state from
        // its start. It is shared state that the loading test sets back to false.
        if (loading) RoomLoadingState.loading.value = true
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(kind))).setup()
        var component: T? = null
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            component = room.get().supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
            if (component?.view != null) break
        }
        // Only presence is asserted, so a component found without a view would still pass here and
        // fail later at requireView.
        assertNotNull(component)
        idle()
        return room to component!!
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * last() throws if no page has been opened yet.
     */
    private fun lastPage() = ProfileService.opened.last()

    @Test
    fun aSkillRoomShowsItsNameOnlineCountHeartWallAndHourlyRank() {
        // uid 100 holds no role in the seed.
        val (room, flow) = open<ZensaTraFlowButtonComponent>(ZWRoomTagGroupType.PC_SKILL, 100L)
        val top = room.get().supportFragmentManager.fragments.filterIsInstance<ElvoDexTopComponent>().single()
        // The room server's title (a skill room with a room number) and its online count.
        assertEquals("阿宁的开黑房", top.text(R.id.tv_channel_name))
        assertEquals("在线 3", top.text(R.id.tv_channel_online_count))
        top.requireView().findViewById<View>(R.id.tv_channel_name).performClick()
        assertEquals(ChannelNavigator.CHANNEL_MANAGER, lastPage())

        // The flow button: the sub-channel entry (name, count) opens the sub-channel list.
        assertEquals("星光频道", flow.text(R.id.tv_sub_channel_name))
        assertEquals("3", flow.text(R.id.tv_sub_channel_online))
        flow.requireView().findViewById<View>(R.id.sub_channel_entry).performClick()
        assertEquals(IGalraTraApi.SUB_CHANNEL_LIST, lastPage())

        // The heart wall: title and score from the room server; a tap opens its page; a raise shows.
        assertEquals("心动墙", flow.text(R.id.titleView))
        assertEquals("520", flow.text(R.id.scoreView))
        flow.requireView().findViewById<View>(R.id.rankLayout).performClick()
        assertEquals("https://hd-activity.example/heart-wall/rank?tabTitle=%E5%BF%83%E5%8A%A8%E5%A2%99", lastPage())
        // 520 plus the raise of 480 gives the 1000 shown after the idle.
        server.raiseHeartWall(480)
        idle()
        assertEquals("1000", flow.text(R.id.scoreView))

        // The hourly rank: rank 3 of the room server; a tap asks the room to open the hourly rank.
        val opened = mutableListOf<Any>()
        // The subscription goes into the base class's subscriptions list, and each event the
        // marquee tap posts is counted.
        subscriptions += EventCenter.getDefault().observe(EffectConsumer::class.java).subscribe { opened += it }
        val marquee = flow.requireView().findViewById<android.widget.ViewFlipper>(R.id.marqueeLayout)
        // The flipper's second child holds the rank text, built from rank 3.
        assertEquals("第3名", (marquee.getChildAt(1) as TextView).text.toString())
        marquee.performClick()
        assertEquals(1, opened.size)

        // The KTV rank shows once the room becomes a KTV room (the same flow button stays).
        val ktvRank = flow.requireView().findViewById<View>(R.id.ktv_rank_layout)
        assertEquals(View.GONE, ktvRank.visibility)
        // This is checked without idling, so the flow button reacts to the roomType setter at
        // once.
        HostRoom.roomType = ZWRoomTagGroupType.PC_KTV
        assertEquals(View.VISIBLE, ktvRank.visibility)
        room.destroy()
    }

    @Test
    fun theMicModeLabelFollowsTheSpeakModeAManagersSeatModeSets() {
        // uid 2 holds role 1 in the seed.
        val (room, flow) = open<ElvoDexFlowButtonComponent>(ZWRoomTagGroupType.PC_SKILL_TEAM_FIGHT, 2L)
        val label = flow.requireView().findViewById<TextView>(0x3F06036F) // pc_plugin_mic_state
        assertEquals(View.VISIBLE, label.visibility)
        // The seed's seatMode 1 gives the free-mode label.
        assertEquals("自由模式", label.text.toString())
        assertNotNull(label.compoundDrawables[0])

        // Order mode queues the speakers.
        scope.launch { service.updateSeatMode(2) }
        for (i in 0 until 250) {
            if (label.text == "麦序模式") break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals("麦序模式", label.text.toString())

        // The channel's chair mode has its own label; a change with no mode keeps the last one.
        EventCenter.getDefault().post(RoomClientOnChangeMobileChannelModeSuccessArgs(MobileChannelInfo.SpeakModal.Chair, 2002L))
        assertEquals("主席模式", label.text.toString())
        EventCenter.getDefault().post(RoomClientOnChangeMobileChannelModeSuccessArgs(null, 2002L))
        assertEquals("主席模式", label.text.toString())
        room.destroy()
    }

    @Test
    fun aUgcRoomsFlowButtonShowsItsBadgeNoticeAndFlowerRank() {
        // uid 1 holds role 2 in the seed, and the badge text is the seed's label.
        val (room, flow) = open<ObbeViaFlowButtonComponent>(ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE, 1L)
        // The room's badge: its owner may change the room's kind on the host's page.
        val badge = flow.requireView().findViewById<TextView>(R.id.text_room_type)
        assertEquals("开黑", badge.text.toString())
        badge.performClick()
        assertEquals("https://hd-activity.example/astro/10000981/changeRoom?device=h5", lastPage())
        flow.requireView().findViewById<View>(R.id.text_room_channel_notice).performClick()
        assertEquals(FunApi.CHANNEL_NOTICE, lastPage())

        // The flower rank, as the host's free-gift service tells it.
        assertEquals("鲜花排行", flow.text(R.id.text_rank))
        // 12345 divided by ten thousand is 1.2345, shown to one decimal as 1.2 with the
        // ten-thousand unit.
        ServiceLocator.get(FreeGiftService::class.java).setFreeGiftInfo(true, 12345L)
        assertEquals("1.2万", flow.text(R.id.text_free_gift_rank))
        ServiceLocator.get(FreeGiftService::class.java).setFreeGiftInfo(false, 0L)
        assertEquals(View.GONE, flow.requireView().findViewById<View>(R.id.stack_reward_free_gift).visibility)
        room.destroy()

        // A plain user's badge opens nothing.
        val (plainRoom, plainFlow) = open<ObbeViaFlowButtonComponent>(ZWRoomTagGroupType.PC_SKILL_UGC_GAME_LIVE, 100L)
        assertEquals(false, plainFlow.requireView().findViewById<View>(R.id.text_room_type).hasOnClickListeners())
        plainRoom.destroy()
    }

    @Test
    fun theTopBarStaysHiddenWhileTheRoomLoads() {
        // loading = true makes open() set the loading flag before the screen is built.
        val (room, top) = open<ElvoDexTopComponent>(ZWRoomTagGroupType.PC_SKILL, 100L, loading = true)
        assertEquals(View.INVISIBLE, top.requireView().visibility)
        RoomLoadingState.loading.value = false
        // No idle runs between the flag change and this check, so the top bar follows the flag
        // directly.
        assertEquals(View.VISIBLE, top.requireView().visibility)
        room.destroy()
    }
}
