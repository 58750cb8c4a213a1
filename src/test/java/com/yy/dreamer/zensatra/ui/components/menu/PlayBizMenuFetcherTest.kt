package com.yy.dreamer.zensatra.ui.components.menu

import app.model.resource.ResourceLink
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.room.utils.ProfileService
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.zensatra.FakeSeatService
import com.yy.dreamer.zensatra.registerDarts
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.EventBus
import com.yy.mobile.host.HostPluginManager
import com.yy.peiwan.baseui.widget.toast.Toast
import io.reactivex.Single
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
import zensatra.ZensaTraService

@RunWith(RobolectricTestRunner::class)
class PlayBizMenuFetcherTest {

    private val seats = FakeSeatService()
    private var answer = BaseEntity(0, null)
    private val provider = object : PlayBizProvider {
        override fun getPlayBizCache() = listOf(
            PlayEntranceBean("TEAM_FIGHT", "yymobile://web/teamfight?a=1"),
            PlayEntranceBean("PK", "yymobile://web/pk"),
            PlayEntranceBean("OTHER", "yymobile://web/other"),
            null,
        )

        override fun canPlay(playType: String): Single<BaseEntity> = Single.just(answer)
    }

    @Before
    fun setUp() {
        HostPluginManager(RuntimeEnvironment.getApplication()).initialize(PluginEntryPoint)
        registerDarts(ZensaTraService::class.java to seats, PlayBizProvider::class.java to provider)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        GameCenterDispatcher.dispatch(RoomInfoResp(roomType = RoomType.ROOM_ZHUIYA.value, roomId = 9L))
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun compereOfSkillRoomGetsTeamFightAndPkEntries() {
        seats.compere = true

        val items = PlayBizMenuFetcher().getPlayMenuItems()

        assertEquals(listOf("团战", "跨房PK"), items.map { it.data.menuName })
        assertTrue(HiidoSDK.C().reported.containsAll(listOf("60134742", "60134736")))
    }

    @Test
    fun noEntriesForOthersOrOtherRooms() {
        assertEquals(0, PlayBizMenuFetcher().getPlayMenuItems().size)

        seats.compere = true
        GameCenterDispatcher.dispatch(RoomInfoResp(roomType = 0, roomId = 9L))
        assertEquals(0, PlayBizMenuFetcher().getPlayMenuItems().size)
    }

    @Test
    fun clickOpensThePlayOnlyWhenTheServerAllowsIt() {
        seats.compere = true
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
        assertEquals("人数不足", Toast.lastText)
        sub.dispose()
    }
}
