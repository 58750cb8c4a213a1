/*
 * Checks the user card's team button against a local HTTP server. The server builds each
 * skill-list reply from the mutable `skills` field at request time, so the test can change the
 * reply between clicks. `setUp` points HttpManager's base URL at that server and runs io-scheduler
 * work on the calling thread. `tearDown` stops the server, clears the property, resets the RxJava
 * hooks and logs out.
 */
package com.yy.dreamer.zensatra.manager.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.yy.common.http.HttpManager
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatsUtil
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UserCardBottomItemTeamTest {

    /**
     * Raw JSON that goes in as the `data` array of every reply: `"[1]"` gives a list with one
     * entry, `"[]"` an empty one.
     */
    private var skills = "[1]"
    /**
     * Port 0 lets the system pick a free loopback port, which `setUp` reads back from
     * `server.address`; a backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/skill/list") { ex ->
            val body = """{"result":0,"data":$skills}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        System.setProperty(HttpManager.BASE_URL_SETTING, "http://${server.address.hostString}:${server.address.port}/")
        // The trampoline scheduler makes the skill request finish on the test thread, so only
        // main-looper work is left for the idle calls to flush.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty(HttpManager.BASE_URL_SETTING)
        RxJavaPlugins.reset()
        LoginHelper.logout()
    }

    @Test
    fun teamButtonOpensTheTeamPageOnlyWhileTheUserStillOffersSkills() {
        val item = UserCardBottomItemTeam(5L)
        val view = item.getView(RuntimeEnvironment.getApplication())!!
        assertEquals("组队", view.findViewById<TextView>(R.id.tv_user_card).text)
        assertEquals(View.VISIBLE, view.findViewById<ImageView>(R.id.iv_icon).visibility)
        assertTrue(ChannelStatsUtil.reported.contains("60136195"))

        // Not logged in: the host's login page, no request.
        val opened = ProfileService.opened.size
        item.getClickListener().onClick()
        assertEquals(opened, ProfileService.opened.size)

        // Once logged in as 7, a click fetches uid 5's skills; with a non-empty list it opens the
        // team entry page with `uid=5` in its query.
        LoginHelper.login(7L)
        item.getClickListener().onClick()
        // Idling runs whatever the reply queued on the main looper before the assertions read
        // `ProfileService.opened`.
        ShadowLooper.idleMainLooper()
        assertTrue(ProfileService.opened.last().endsWith("/yo_masterful_skills/mobile/html/teamentry.html?uid=5"))

        // Only the next reply changes. That click opens nothing, so the count stays at `opened +
        // 1` (the one page from the logged-in click), and a toast is shown instead.
        skills = "[]"
        item.getClickListener().onClick()
        ShadowLooper.idleMainLooper()
        assertEquals(opened + 1, ProfileService.opened.size)
        assertEquals("对方已关闭所有大神技能，请重试", ToastUtil.last())
    }
}
