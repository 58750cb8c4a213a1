package com.yy.dreamer.zensatra.core

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.model.resource.FlowButtonEvent
import app.model.resource.SeatDownEvent
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.android.sniper.apt.darts.`zensatra$$$DartsFactory$$$proxy`
import com.yy.common.util.AppContextHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.roomserver.HostRoom
import com.yy.mobile.roomserver.RoomServer
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import factory.ZensaTraFactory
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import seatevent.UpSeatSuccessEvent
import zensatra.ZensaTraService
import zensatra.invite.InviteUpSeatWrapper
import java.time.Duration

/**
 * What the seat tests share: the plug-in's seat service as the start joins it (Smart factory,
 * zensatra Darts proxy, host services), the room-server stand-in behind it, and the events posted.
 */
abstract class SeatServiceTestBase {

    protected lateinit var server: RoomServer
    protected lateinit var service: ZensaTraService
    protected lateinit var scope: CoroutineScope
    protected val events = mutableListOf<Any>()
    protected val subscriptions = mutableListOf<Disposable>()

    /** Serves [seedJson], logs [uid] in and enters the room, as the host does (leaving a room entered before). */
    protected fun enter(seedJson: String, uid: Long, type: ZWRoomTagGroupType = ZWRoomTagGroupType.PC_SKILL) {
        if (::server.isInitialized) {
            HostRoom.leaveChannel()
            idle()
            server.stop()
        }
        server = RoomServer.fromJson(seedJson)
        server.start(0)
        LoginHelper.login(uid)
        HostRoom.joinChannel(server.topSid, server.subSid, server.roomId, type, server.roomPassword().isNotEmpty(), server.video)
        idle()
    }

    /** The extras the host's room screen gets for a room of [kind] in channel 1001:2002. */
    protected fun roomExtras(kind: ZWRoomTagGroupType) = Bundle().apply {
        putLong("channel_sid", 1001L)
        putLong("channel_ssid", 2002L)
        putInt("extra_room_class_type", kind.tagGroupId)
        putString("extra_room_layout_config", "{\"roomType\":2,\"tagGroupId\":${kind.tagGroupId}}")
    }

    protected fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Before
    fun setUpSeatService() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // On the main thread at once; a timer's emission (a throttle's) is posted to the main looper, as on a device.
        RxAndroidPlugins.setMainThreadSchedulerHandler {
            Schedulers.from { task -> if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task) }
        }
        AppContextHolder.getInstance().setAppContext(RuntimeEnvironment.getApplication())
        HostRoom.install()
        SmartFlyper.getInstance().registerFactory(ZensaTraFactory())
        DartsApi.init(arrayOf(`zensatra$$$DartsFactory$$$proxy`()))
        service = DartsApi.getDartsNullable(ZensaTraService::class.java)
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        ToastUtil.clearShown()
        HostRoom.chat.clear()
        listOf(UpSeatSuccessEvent::class.java, InviteUpSeatWrapper::class.java, FlowButtonEvent::class.java, SeatDownEvent::class.java).forEach {
            subscriptions += EventCenter.getDefault().observe(it).subscribe { e -> events += e }
        }
    }

    @After
    fun tearDownSeatService() {
        HostRoom.leaveChannel()
        idle()
        scope.cancel()
        subscriptions.forEach { it.dispose() }
        if (::server.isInitialized) server.stop()
        LoginHelper.logout()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }
}

/** Registers services of the host (or of parts not in the build) with Darts, as their factories would. */
fun registerDarts(vararg services: Pair<Class<*>, Any>) {
    DartsApi.init(arrayOf(object : DartsFactory {
        override fun getDartsFactoryName() = "test"
        override fun getDartsMap(): Map<Class<*>, Darts> = services.associate { (cls, impl) -> cls to Darts(true) { impl } }
    }))
}
