/*
 * Tests the mic and voice states in two ways. The first opens the skill room as seated user 100,
 * finds the OpenCloseMicButton in the bottom bar by polling and opens the mic. It then triggers
 * the disable-voice item as manager 2 and waits until the button turns disabled. The second drives
 * an ObneNiaStateTracker directly, changing the role, the speak mode, the guest-queue flag and the
 * mic queue through host fakes and events. It reads the tracker's getters and the states pushed to
 * its listener.
 */
package galratra.events

import android.content.Intent
import android.view.ViewGroup
import channelevent.ChannelAdminRolesChangeEvent
import channelevent.ChannelMicStateUpdateMicQueueEvent
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.core.channel.MobileChannelInfo
import com.yy.dreamer.baseroom.common.channelbottom.ElvoDexBottomContainerComponent
import com.yy.dreamer.bottomsheet.action.MicToggleAction
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminCtrlState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.AdminDisableState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.ObneNiaState
import com.yy.dreamer.plugin.dreamerbaseroom.ui.components.channelseat.state.PcVoiceState
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.dreamer.zensatra.manager.user.YoDisableVoiceItem
import com.yy.mobile.EventCenter
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostChannelInfoManager
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.channel.ChannelEventArgs
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexService
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.OpenCloseMicButton
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ObneNiaStateTrackerTest : SeatServiceTestBase() {

    /** Owner 1, manager 2, plain user 100 on seat 1. */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":1},{"uid":2},{"uid":100}],"seats":[1,100,0,0,0,0,0,0,0],"roles":{"1":2,"2":1}}"""

    @Before
    fun start() {
        // Idling after the plugin starts runs its posted start-up work before any test calls
        // enter.
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aUserWhoseVoiceAManagerDisablesGetsTheDisabledMicState() {
        enter(seed, 100L)
        // The room is entered as 100 before the activity is built, so it opens with 100 on seat 1.
        val room = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(roomExtras(ZWRoomTagGroupType.PC_SKILL))).setup()
        var mic: OpenCloseMicButton? = null
        // Polls up to 250 times, 20 ms apart, for the mic button in the bottom bar fragment of
        // ElvoDexBottomContainerComponent. If it never appears, mic stays null and the !! fails
        // the test.
        for (i in 0 until 250) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            val container = room.get().supportFragmentManager.fragments.filterIsInstance<ElvoDexBottomContainerComponent>().firstOrNull()
            val bar = container?.childFragmentManager?.findFragmentById(R.id.drbase_container_bottom_bar)?.view as? ViewGroup
            mic = bar?.let { row -> (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<OpenCloseMicButton>().firstOrNull() }
            if (mic != null) break
        }
        // One click opens the closed mic, and the button shows the label asserted next.
        mic!!.performClick()
        assertEquals("闭麦", mic.text)

        // Manager 2 (another client) disables 100's voice from the user card: the channel's server
        // tells 100's channel SDK, the tracker closes the mic and the button shows the disabled state.
        server.senderUid = { 2L }
        YoDisableVoiceItem(100L, false, room.get()) {}.buildItem().onClick()
        val deadline = System.currentTimeMillis() + 3000
        // Idles repeatedly until the button turns disabled or three seconds pass. If the deadline
        // is hit first, the assertion after the loop fails.
        while (mic.isEnabled && System.currentTimeMillis() < deadline) idle()
        assertFalse(mic.isEnabled)
        assertEquals("禁麦", mic.text)
        // The shared MicToggleAction flag must also read closed, so the menu's toggle agrees with
        // the bottom button.
        assertFalse(MicToggleAction.micOpen)
        room.destroy()
    }

    @Test
    fun theMicAndVoiceStatesFollowTheSpeakModeTheRoleAndTheQueue() {
        enter(seed, 100L)
        // Made after enter, and initialize reports at once: three listener calls for the first
        // refresh.
        val tracker = ObneNiaStateTracker()
        val told = mutableListOf<Any>()
        tracker.initialize(object : SeatStateListener {
            override fun onMicStateChange(micState: ObneNiaState) { told += micState }
            override fun onVoiceStateChange(voiceState: PcVoiceState) { told += voiceState }
            // Only the disable state is recorded here; the control state is checked through
            // getCurrentAdminCtrlState.
            override fun onAdminPanelStateChange(disableState: AdminDisableState, ctrlState: AdminCtrlState) { told += disableState }
        })
        // Free mode: no queue button, the closed mic can be opened; three calls per refresh.
        assertEquals(listOf(ObneNiaState.HideMic, AdminDisableState.PanelHidden, PcVoiceState.ClickSpeaking), told)
        // Bundles the three getters so one assertion covers a whole refresh.
        fun state() = Triple(tracker.getCurrentMicState(), tracker.getCurrentAdminDisableState(), tracker.getCurrentVoiceState())

        // Mic-queue mode, a member (role 100) off the queue: may queue, waits to speak.
        HostChannel.setRole(100L, 100)
        HostChannelInfoManager.speakModal = MobileChannelInfo.SpeakModal.MicQueue
        assertEquals(Triple(ObneNiaState.UpMic, AdminDisableState.PanelHidden, PcVoiceState.WaitingSpeaking), state())

        // A guest may not queue when guests are kept off it.
        HostChannel.setRole(100L, 0)
        HostChannel.getCurrentChannel()!!.guestJoinMaixu = false
        // A bare ChannelEventArgs is posted so the tracker reads the channel again after
        // guestJoinMaixu changes.
        EventCenter.getDefault().post(ChannelEventArgs())
        assertEquals(ObneNiaState.GuestForbidMic, tracker.getCurrentMicState())

        // In the queue behind another user: may leave it, waits; at its top: speaks.
        HostChannel.setRole(100L, 100)
        val queue = ServiceLocator.get(ElvoDexService::class.java)
        queue.setCurrentMicQueue(listOf(1L, 100L))
        // The service queue and the event carry the same list, so the tracker sees one queue
        // whichever source it reads. With [1, 100], 100 is second and gets DownMic and
        // WaitingSpeaking. With [100], 100 is first and gets ClickSpeaking.
        EventCenter.getDefault().post(ChannelMicStateUpdateMicQueueEvent(listOf(1L, 100L)))
        assertEquals(Triple(ObneNiaState.DownMic, AdminDisableState.PanelHidden, PcVoiceState.WaitingSpeaking), state())
        queue.setCurrentMicQueue(listOf(100L))
        EventCenter.getDefault().post(ChannelMicStateUpdateMicQueueEvent(listOf(100L)))
        assertEquals(PcVoiceState.ClickSpeaking, tracker.getCurrentVoiceState())

        // A role of 230 manages the queue: the admin panel shows.
        HostChannel.setRole(100L, 230)
        EventCenter.getDefault().post(ChannelAdminRolesChangeEvent())
        assertEquals(AdminDisableState.OpenMic, tracker.getCurrentAdminDisableState())
        assertEquals(AdminCtrlState.ReleaseMic, tracker.getCurrentAdminCtrlState())

        // Chair mode: a member who is no channel admin may not speak.
        HostChannel.setRole(100L, 100)
        HostChannelInfoManager.speakModal = MobileChannelInfo.SpeakModal.Chair
        assertEquals(Triple(ObneNiaState.HideMic, AdminDisableState.PanelHidden, PcVoiceState.OnlyAdminSpaking), state())

        // told is cleared after release, so any entry that appeared would have to come from the
        // speak-mode change made after it.
        tracker.release()
        told.clear()
        HostChannelInfoManager.speakModal = MobileChannelInfo.SpeakModal.Free
        assertTrue(told.isEmpty())
        // Empties the shared mic queue, so 100 is not left in it after this test.
        queue.setCurrentMicQueue(emptyList())
    }
}
