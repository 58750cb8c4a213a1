package com.yy.dreamer.zensatra.ui.components.menu

import app.model.resource.ResourceLink
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.core.SeatServiceTestBase
import com.yy.dreamer.zensatra.core.registerDarts
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.EventBus
import com.yy.mobile.host.HostPluginManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.Single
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

    /** Compere 5 on the compere seat, plain user 100. */
    private val room = """{"topSid":1001,"subSid":2002,"roomId":3003,"seatMode":1,
        "users":[{"uid":5},{"uid":100}],"seats":[5,0,0,0,0,0,0,0,0]}"""

    private var answer = BaseEntity(0, null)

    // The play entries come from PlayBizMenuPresenter, which is not in the build: they are given here.
    private val provider = object : PlayBizProvider {
        override fun getPlayBizCache() = listOf(
            PlayEntranceBean("TEAM_FIGHT", "yymobile://web/teamfight?a=1"),
            PlayEntranceBean("PK", "yymobile://web/pk"),
            PlayEntranceBean("OTHER", "yymobile://web/other"),
            null,
        )

        override fun canPlay(playType: String): Single<BaseEntity> = Single.just(answer)
        override fun init() {}
        override fun unInit() {}
    }

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        registerDarts(PlayBizProvider::class.java to provider)
    }

    @Test
    fun compereOfSkillRoomGetsTeamFightAndPkEntries() {
        enter(room, COMPERE)

        val items = PlayBizMenuFetcher().getPlayMenuItems()

        assertEquals(listOf("团战", "跨房PK"), items.map { it.data.menuName })
        assertTrue(HiidoSDK.C().reported.containsAll(listOf("60134742", "60134736")))
    }

    @Test
    fun noEntriesForOthersOrOtherRooms() {
        enter(room, PLAIN)
        assertEquals(0, PlayBizMenuFetcher().getPlayMenuItems().size)

        enter(room, COMPERE)
        GameCenterDispatcher.dispatch(RoomInfoResp(roomType = 0, roomId = server.roomId))
        assertEquals(0, PlayBizMenuFetcher().getPlayMenuItems().size)
    }

    @Test
    fun clickOpensThePlayOnlyWhenTheServerAllowsIt() {
        enter(room, COMPERE)
        val (teamFight, pk) = PlayBizMenuFetcher().getPlayMenuItems()
        val links = mutableListOf<ResourceLink>()
        val sub = EventBus.getDefault().observe(ResourceLink::class.java).subscribe { links.add(it) }

        teamFight.onClick(null) {}
        pk.onClick(null) {}
        ShadowLooper.idleMainLooper()
        assertTrue(ProfileService.opened.last().startsWith("yymobile://web/teamfight?a=1"))
        assertEquals("yymobile://web/pk", links.single().url)

        answer = BaseEntity(1, "人数不足")
        teamFight.onClick(null) {}
        ShadowLooper.idleMainLooper()
        assertEquals("人数不足", ToastUtil.last())
        sub.dispose()
    }

    companion object {
        const val COMPERE = 5L
        const val PLAIN = 100L
    }
}
