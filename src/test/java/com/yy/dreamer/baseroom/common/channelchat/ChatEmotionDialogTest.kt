/*
 * Robolectric tests of ElvoDexChatEmotionHalfDialog in a skill room. open seeds the room as user
 * 100, starts the room screen and shows the dialog with KEY_EXTRA_TYPE set. send advances the main
 * looper by one second before tapping the send text, and said lists the channel messages in
 * HostRoom.chat as "nick: text". The first test sends typed text, an emoji, a quick phrase and an
 * IME action, then closes the dialog and watches ChannelChatEmotionStateEvent. The second test
 * covers blank input, a logged-out user and a user whose text is disabled.
 */
package com.yy.dreamer.baseroom.common.channelchat

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import chatemotion.ChannelChatEmotionStateEvent
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.PluginRoomTestBase
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostChannel
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.roomserver.HostRoom
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChatEmotionDialogTest : PluginRoomTestBase() {

    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":1,"nick":"房主"},{"uid":100,"nick":"小爱"}],"seats":[1,0,0,0,0,0,0,0,0],"roles":{"1":2}}"""

    /** Enters a skill room as user 100 and opens the dialog as the compat presenter does (quick phrases on). */
    private fun open(): ElvoDexChatEmotionHalfDialog {
        enter(seed, 100L)
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup().get()
        val dialog = ElvoDexChatEmotionHalfDialog().apply { arguments = Bundle().apply { putBoolean("KEY_EXTRA_TYPE", true) } }
        dialog.show(room.supportFragmentManager, "ElvoDexChatEmotionHalfDialog")
        idle()
        return dialog
    }

    private fun ElvoDexChatEmotionHalfDialog.input() = requireView().findViewById<EditText>(0x40070048) // chat_input_edit

    /** Taps send (a second apart: taps within 800 ms count once). */
    private fun ElvoDexChatEmotionHalfDialog.send() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        requireView().findViewById<TextView>(0x4007018B).performClick() // chat_send_text
    }

    /**
     * Entries that are not a ChannelMessage are skipped, so only chat lines count.
     */
    private fun said() = HostRoom.chat.filterIsInstance<ChannelMessage>().map { "${it.nickname}: ${it.message}" }

    @Test
    fun typedTextEmojisAndQuickPhrasesGoIntoTheChatAndTheClosedStateIsTold() {
        val dialog = open()
        // Typed text is sent as the user, and the input is cleared.
        dialog.input().setText("你好")
        dialog.send()
        idle()
        assertEquals(listOf("小爱: 你好"), said())
        // The input is emptied after a successful send.
        assertEquals("", dialog.input().text.toString())

        // An emoji goes into the text, which the send key of the panel sends.
        dialog.requireView().findViewById<View>(0x3F06014C).performClick() // chat_emoji_button
        idle()
        val panel = (dialog.requireView().findViewById<ViewGroup>(0x40070069).getChildAt(0) as ViewGroup) // chat_emotion_container
        // The panel's first cell inserts 😀, and its last child is the panel's own send key.
        panel.getChildAt(0).performClick()
        assertEquals("😀", dialog.input().text.toString())
        (panel.getChildAt(panel.childCount - 1) as TextView).performClick()
        idle()
        assertEquals("小爱: 😀", said().last())

        // A quick phrase sends itself; the IME's send key sends the text.
        val phrases = dialog.requireView().findViewById<ViewGroup>(0x3F06032B) // chat_fast_input
        (phrases.getChildAt(1) as TextView).performClick()
        // Checked straight after the click with no idle, so the phrase is sent within the click
        // itself.
        assertEquals("小爱: 来了来了", said().last())
        dialog.input().setText("再见")
        // A second passes before the IME action too, just as send() waits before a tap.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        dialog.input().onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("小爱: 再见", said().last())

        // The arrow closes it; its listeners are told the panel is hidden.
        val states = mutableListOf<Boolean>()
        // Subscribed before the arrow is tapped, so the hide event is not missed.
        subscriptions += EventCenter.getDefault().observe(ChannelChatEmotionStateEvent::class.java).subscribe { states += it.show }
        dialog.requireView().findViewById<View>(R.id.iv_chat_arrow_down).performClick()
        // Polls for about 1 s at most (50 × 20 ms) and stops once any state arrives.
        for (i in 0 until 50) {
            if (states.isNotEmpty()) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Exactly one state arrives, and it is the hidden state.
        assertEquals(listOf(false), states)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun anEmptyTextIsNotSentALoggedOutUserIsAskedToLogInAndAFailedSendClosesTheDialog() {
        val dialog = open()
        // Sends an empty input and then one of three spaces; neither is sent.
        dialog.send()
        dialog.input().setText("   ")
        dialog.send()
        idle()
        assertEquals(emptyList<String>(), said())

        val navigation = ServiceLocator.get(DreamerNavigationUtilApi::class.java)
        // The login counter is read before logout, so the check below counts only this send's
        // request.
        val asked = navigation.loginAsked
        LoginHelper.logout()
        dialog.input().setText("你好")
        dialog.send()
        assertEquals(asked + 1, navigation.loginAsked)
        assertEquals(emptyList<String>(), said())

        // A user whose text is disabled in the channel: nothing is sent and the dialog closes.
        LoginHelper.login(100L)
        // Disables text for user 100 in the channel; the set is cleared right after the send.
        HostChannel.disabledText.add(100L)
        dialog.input().setText("你好")
        idle()
        dialog.send()
        idle()
        HostChannel.disabledText.clear()
        assertEquals(emptyList<String>(), said())
        // Either check passes, because the dialog may still be in the middle of removal when this
        // runs.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }
}
