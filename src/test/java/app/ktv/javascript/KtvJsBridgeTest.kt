package app.ktv.javascript

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.yy.common.javascript.JavaScriptBridgeMgr
import com.yy.common.javascript.JsEventHolder
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.dreamer.baseroom.common.ktv.KtvSeatContainerComponent
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvui.base.KtvListenerRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class KtvJsBridgeTest : SeatServiceTestBase() {

    /** A KTV room: user 61 on the first mic, 62 on seat 2; 70 and 71 in the room, not seated. */
    private val seed = """{"topSid":1001,"subSid":2002,"roomId":3003,"roomType":"PC_KTV","seatMode":1,
        "users":[{"uid":61,"nick":"u61"},{"uid":62,"nick":"u62"},{"uid":70,"nick":"u70"},{"uid":71,"nick":"u71"}],
        "seats":[61,0,62,0,0,0,0,0,0],"locks":[0,0,0,0,0,0,0,0,0],"waitList":[],"inRoom":[61,62,70,71]}"""

    private lateinit var screen: ActivityController<FragmentActivity>
    private val ordered = mutableListOf<Int>()

    /** The KTV room screen: the KTV seat container sets the KTV library up, which asks for the app's JS methods. */
    @Before
    fun openKtvRoom() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, KtvSeatContainerComponent.newInstance()).commitNow()
        KtvSeatRegistry.register(object : KtvListenerRegistry {
            override fun onOrderSong(songId: Int) {
                ordered += songId
            }
        })
        enter(seed, uid = 70L, type = ZWRoomTagGroupType.PC_KTV)
    }

    @After
    fun close() {
        screen.destroy()
    }

    /** A page's call; its answer, or with [callbacks] what the method hands the page. */
    private fun call(name: String, param: String = "", callbacks: MutableList<String>? = null): String {
        val answer = JavaScriptBridgeMgr.invoke(null, name.substringBefore('/'), name.substringAfter('/'), param,
            IApiModule.JsCallback { callbacks?.add(it) })!!
        ShadowLooper.idleMainLooper()
        idle()
        return answer
    }

    /** The uids of the nine seats that an answer's Base64 data holds. */
    private fun seatUids(answer: String): List<Long> {
        val data = JsonParser.parseString(answer.trim('\'')).asJsonObject.get("data").asString
        return JsonParser.parseString(String(Base64.getDecoder().decode(data))).asJsonArray.map { it.asJsonObject.get("uid").asLong }
    }

    @Test
    fun theKtvPageReadsAndFollowsTheSeatsAndTakesOne() {
        assertEquals(listOf(61L, 0L, 62L, 0L, 0L, 0L, 0L, 0L, 0L), seatUids(call("data/getLantaRenSeatUserList")))

        val pushes = mutableListOf<String>()
        val events = mutableListOf<String>()
        val page = JsEventHolder.JsEvent { name, _ -> events += name }
        JsEventHolder.pushEvent(page)
        call("data/listenerLantaRenSeatUserListChange", callbacks = pushes)
        assertEquals(62L, seatUids(pushes.last())[2])

        // The page asks to take a seat and open the station: the user sits on the first free seat,
        // and the listening page gets the new seats.
        events.clear()
        call("ktv/getSeatAndOpenStation")
        assertTrue(service.isInSeat(70L))
        assertEquals(70L, seatUids(pushes.last())[1])
        assertTrue("EVENT_SEATLIST_UPDATE" in events)
        JsEventHolder.popEvent(page)
    }

    @Test
    fun aSongOrderedFromThePageGoesToTheSeatedSingerOnly() {
        LoginHelper.login(62L)
        assertEquals(0, JsonParser.parseString(call("ktv/getSeatAndOrder", "{\"songId\":5}")).asJsonObject.get("code").asInt)
        assertEquals(listOf(5), ordered)

        // A param that is no song still answers code 0, and orders nothing.
        assertEquals(0, JsonParser.parseString(call("ktv/getSeatAndOrder", "{")).asJsonObject.get("code").asInt)
        assertEquals(listOf(5), ordered)
    }
}
