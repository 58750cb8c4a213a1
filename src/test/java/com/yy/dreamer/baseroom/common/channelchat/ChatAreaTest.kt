/*
 * Robolectric test of the room screen's chat area across room kinds. openChatArea starts
 * LiveTemplateActivity with a kind's extras and polls for about 5 s at most until the
 * SyroVioContainerComponent loads. shown lays out a RecyclerView and reads its rows as text. The
 * test seeds a skill room as manager 2 and checks that a host chat message and a seat-service
 * message both reach the chat component. It then pre-selects a KTV slide and checks the tab
 * component that replaces the chat.
 */
package com.yy.dreamer.baseroom.common.channelchat

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.room.chatEvent.ChatAdapterHolder
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import androidx.viewpager.widget.ViewPager
import chattab.PcChatTabChangeEvent
import com.yy.dreamer.baseroom.common.channelchat.all.SyroVioAllMessageComponent
import com.yy.dreamer.baseroom.common.channelchat.broadcast.SyroVioBroadcastMessageComponent
import com.yy.dreamer.lanririo.biz.ui.ChannelChatViewImpl
import com.yy.dreamer.baseroom.common.channelchat.chatview.ElvoDexChatView
import com.yy.dreamer.baseroom.common.channelchat.widget.VallaRexChatView
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.yy.mobile.EventCenter
import com.yy.mobile.host.HostServices
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.dreamer.zensatra.ui.components.channelchat.ZensaTraChatComponent
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChatAreaTest : PluginRoomTestBase() {

    private fun openChatArea(kind: ZWRoomTagGroupType): SyroVioContainerComponent {
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(kind))).setup()
        // The container config loads the common components after its 200 ms throttle.
        var chatArea: SyroVioContainerComponent? = null
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            chatArea = room.get().supportFragmentManager.fragments.filterIsInstance<SyroVioContainerComponent>().firstOrNull()
            if (chatArea != null) break
        }
        assertNotNull(chatArea)
        idle()
        return chatArea!!
    }

    /**
     * Gives the list a 1080×4000 box so its rows are bound and attached as children. Only rows
     * that fit are read, and each must be a TextView or the cast throws.
     */
    private fun shown(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun aSkillRoomsChatShowsTheHostsAndTheSeatServicesMessagesAndAKtvRoomsBroadcastTabOnlyBroadcasts() {
        enter("""{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_SKILL","seatMode":1,
            "users":[{"uid":1,"nick":"房主"},{"uid":2,"nick":"管理"},{"uid":7,"nick":"小七"}],"seats":[1,0,0,0,0,0,0,0,0],
            "locks":[0,0,0,0,0,0,0,0,0],"roles":{"1":2,"2":1},"waitList":[],"inRoom":[1,2,7]}""", uid = 2L)
        val chatArea = openChatArea(ZWRoomTagGroupType.PC_SKILL)
        // Looked up again on each call, because the slide below replaces the fragment in this
        // slot.
        fun chat() = chatArea.childFragmentManager.findFragmentById(R.id.drbase_container_chat_component)
        val chatView = (chat() as ZensaTraChatComponent).requireView().findViewById<ElvoDexChatView>(R.id.chatView)

        // The host's public chat posts a message; the seat service posts one as the manager takes 7 onto a seat.
        val chatApi = CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)
        chatApi.addChannelMessage(ChannelMessage().apply { type = 1; uid = 7; nickname = "小七"; message = "大家好" })
        service.takeUserUpToSeat(scope, 7L, 4, null)
        idle()

        // The adapter data holds the host chat message (type 1) and then the seat service's
        // message (type 135), in the order they were posted.
        assertEquals(listOf(1, 135), ChatAdapterHolder.getDatas().map { it.type })
        // The seat message names the manager and the seated user by their seeded nicks, 管理 and 小七.
        assertEquals(listOf("小七: 大家好", "管理员 管理 已将 小七 抱上互动座位"), shown(chatView.getChildAt(0) as RecyclerView))

        // A slide to a KTV room swaps the chat for the 全部/广播 tabs; the 全部 tab shows every message, the 广播 tab the broadcasts (type 126) only.
        HostServices.liveSlide.preSelect(LiveSlideModel("3", "4", roomExtras(ZWRoomTagGroupType.PC_KTV)))
        idle()
        val tabs = chat() as SyroVioTabComponent
        chatApi.addChannelMessage(ChannelMessage().apply { type = 1; uid = 7; nickname = "小七"; message = "唱一首" })
        chatApi.addChannelMessage(ChannelMessage().apply { type = 126; uid = 8; nickname = "小八"; message = "全服广播" })
        // Selecting the tab by its title through the event bus moves the pager to page 1.
        EventCenter.getInstance().post(PcChatTabChangeEvent("广播"))
        idle()

        val pager = tabs.requireView().findViewById<ViewPager>(R.id.drb_pc_chat_viewPager)
        assertEquals(1, pager.currentItem)
        // The pager makes its pages as it is measured.
        pager.measure(0, 0)
        // single() fails unless exactly one broadcast page exists, which the measure above
        // creates.
        val broadcast = tabs.childFragmentManager.fragments.filterIsInstance<SyroVioBroadcastMessageComponent>().single()
        val list = broadcast.requireView().findViewById<VallaRexChatView>(R.id.channel_broadcast_chat_view).getChildAt(0) as RecyclerView
        assertEquals(listOf("小八: 全服广播"), shown(list))
        val all = tabs.childFragmentManager.fragments.filterIsInstance<SyroVioAllMessageComponent>().single()
        // The 全部 page's message view is the second child of its root.
        val allList = (all.requireView() as ViewGroup).getChildAt(1) as ChannelChatViewImpl
        // Only the two messages posted after the slide are shown; the skill room's earlier
        // messages do not carry over into the tab.
        assertEquals(listOf("小七: 唱一首", "小八: 全服广播"), shown(allList.getChildAt(0) as RecyclerView))
    }
}
