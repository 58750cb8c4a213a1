/*
 * Checks which play entries the fetcher builds for a room with compere 5 on seat 0 and the plays
 * TEAM_FIGHT and PK, and what a click on each does. `entries` asks the PlayBizProvider from
 * DartsApi to request the plays from the room server, idles, and then reads the fetcher's menu
 * items. The request must finish before `getPlayMenuItems` is called, or the list comes back
 * without it.
 */
package com.yy.dreamer.zensatra.ui.components.menu

import app.model.resource.ResourceLink
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.EventBus
import com.yy.mobile.host.HostPluginManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayBizMenuFetcherTest : SeatServiceTestBase() {

    /** Compere 5 on the compere seat, plain user 100; the room offers team fight and PK. */
    private val room = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,"plays":["TEAM_FIGHT","PK"],
        "users":[{"uid":5},{"uid":100}],"seats":[5,0,0,0,0,0,0,0,0]}"""

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
    }

    /** The play entries, as the room's play provider (PlayBizMenuPresenter) fetches them from the room server. */
    private fun entries(): List<menu.InteractionMenuItem> {
        DartsApi.getDartsNullable(PlayBizProvider::class.java).reqPlayBiz()
        idle()
        return PlayBizMenuFetcher().getPlayMenuItems()
    }

    @Test
    fun compereOfSkillRoomGetsTeamFightAndPkEntries() {
        enter(room, COMPERE)

        val items = entries()

        // Entries keep the seed's play order: TEAM_FIGHT first, then PK.
        assertEquals(listOf("团战", "跨房PK"), items.map { it.data.menuName })
        assertTrue(HiidoSDK.C().reported.containsAll(listOf("60134742", "60134736")))
    }

    @Test
    fun noEntriesForOthersOrOtherRooms() {
        enter(room, PLAIN)
        // User 100 holds no seat and no role, so no entry is built.
        assertEquals(0, entries().size)

        enter(room, COMPERE)
        // A room info with roomType 0 for the same room id makes the fetcher return nothing, with
        // no new request made.
        GameCenterDispatcher.dispatch(RoomInfoResp(roomType = 0, roomId = server.roomId))
        assertEquals(0, PlayBizMenuFetcher().getPlayMenuItems().size)
    }

    @Test
    fun clickOpensThePlayOnlyWhenTheServerAllowsIt() {
        enter(room, COMPERE)
        val (teamFight, pk) = entries()
        val links = mutableListOf<ResourceLink>()
        // The listener shows the two plays open differently: team fight opens through
        // ProfileService, while PK posts a ResourceLink carrying its page URL.
        val sub = EventBus.getDefault().observe(ResourceLink::class.java).subscribe { links.add(it) }

        teamFight.onClick(null) {}
        pk.onClick(null) {}
        ShadowLooper.idleMainLooper()
        assertTrue(ProfileService.opened.last().endsWith("play/TEAM_FIGHT.html"))
        assertTrue(links.single().url.endsWith("play/PK.html"))

        // A room that no longer offers the play refuses it.
        enter(room.replace("\"TEAM_FIGHT\",\"PK\"", ""), COMPERE)
        teamFight.onClick(null) {}
        ShadowLooper.idleMainLooper()
        assertEquals("玩法未开放", ToastUtil.last())
        // Disposed here because this subscription is not added to `subscriptions`.
        sub.dispose()
    }

    companion object {
        const val COMPERE = 5L
        const val PLAIN = 100L
    }
}
