import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.common.javascript.JavaScriptBridgeMgr
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.roomserver.HostRoom
import com.yy.mobile.roomserver.RoomServer
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import zensatra.ZensaTraService
import com.yy.mobile.host.HostChannel
import com.yy.mobile.host.HostPluginManager
import com.yy.mobile.lifecycle.channel.ChannelLifecycleOwner
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.google.gson.JsonParser
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start, in the host's place: the host's plug-in manager loads the plug-in and drives its entry
 * point, then the host's room screen opens a room. Settings (-D on the command line):
 * action = the intent action for mainEntry (none when empty); room = a ZWRoomTagGroupType to open
 * (none: no room); seed = the room server's seed file (users, seats, locks, roles, wait list, the
 * room's channel); channel = sid:ssid in place of the seed's; uid = the user logged in; layout = false to leave the layout key out of
 * the bundle; actions = seat actions in order, comma-separated: login:UID, up, down, lock:SEAT,
 * unlock:SEAT, mode:1|2 (free / order), remove:UID (from the wait list), leave and join (the host's
 * channel SDK leaves the room's channel and joins it again), js:MODULE/METHOD:JSON (a room web
 * page's call of a registered JS method; its answer and callbacks are printed); cast = a ZWRoomTagGroupType
 * that a room-info broadcast then switches the room to; screenshot = where the PNG of the room goes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostStart {

    private fun say(line: String) = println(">> $line")

    private var activity: LiveTemplateActivity? = null

    @Test
    fun start() {
        val manager = HostPluginManager(RuntimeEnvironment.getApplication())
        say("host: before initialize")
        manager.report().forEach { say("  $it") }

        manager.initialize(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        say("host: after initialize")
        manager.report().forEach { say("  $it") }

        val action = System.getProperty("action", "")
        val intent = if (action.isEmpty()) Intent() else Intent(action)
        say("host: mainEntry(intent action=${intent.action})")
        manager.mainEntry(PluginEntryPoint, intent)

        System.getProperty("room", "").takeIf { it.isNotEmpty() }?.let { openRoom(ZWRoomTagGroupType.valueOf(it)) }

        manager.terminate(PluginEntryPoint)
        ShadowLooper.idleMainLooper()
        say("host: after terminate")
        manager.report().forEach { say("  $it") }
    }

    private fun openRoom(type: ZWRoomTagGroupType) {
        val seed = JsonParser.parseString(File(System.getProperty("seed", "../src/test/resources/roomserver/skill-room.json")).readText()).asJsonObject
        System.getProperty("channel", "").takeIf { it.isNotEmpty() }?.split(":")?.let {
            seed.addProperty("topSid", it[0].toLong())
            seed.addProperty("subSid", it[1].toLong())
        }
        val server = RoomServer.fromJson(seed.toString())
        server.start(0)
        LoginHelper.login(System.getProperty("uid", "100").toLong())
        val sid = server.topSid
        val ssid = server.subSid
        val layout = LayoutConfig(RoomType.ROOM_ZHUIYA.value, type.tagGroupId)
        val extras = Bundle().apply {
            putLong("channel_sid", sid)
            putLong("channel_ssid", ssid)
            putInt("extra_room_class_type", type.tagGroupId)
            if (System.getProperty("layout", "true") != "false") {
                putString("extra_room_layout_config", """{"roomType":${layout.roomType},"tagGroupId":${layout.tagGroupId}}""")
            }
        }
        say("host: open room $type in channel $sid:$ssid as user ${LoginHelper.getUid()} (bundle keys ${extras.keySet().sorted()})")
        HostRoom.joinChannel(sid, ssid, server.roomId, type)
        val controller = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(extras)).setup()
        GameCenterDispatcher.dispatch(RoomInfoResp(layout.roomType, server.roomId, layout, RoomInfoResp.SeatInfo(sid, ssid)))
        settle()
        val activity = controller.get()
        this.activity = activity
        show(activity)
        seats()
        System.getProperty("actions", "").split(",").filter { it.isNotBlank() }.forEach { act(it.trim()) }
        screenshot(activity, System.getProperty("screenshot", "target/room.png"))

        System.getProperty("cast", "").takeIf { it.isNotEmpty() }?.let {
            val castType = ZWRoomTagGroupType.valueOf(it)
            say("host: room-info broadcast: the room is now $castType")
            val castLayout = LayoutConfig(RoomType.ROOM_ZHUIYA.value, castType.tagGroupId)
            GameCenterDispatcher.dispatch(RoomInfoUpdateCast(castLayout.roomType, server.roomId, castLayout, RoomInfoResp.SeatInfo(sid, ssid)))
            settle()
            show(activity)
        }
        controller.pause().stop().destroy()
        HostRoom.leaveChannel()
        server.stop()
    }

    private val seatService get() = DartsApi.getDartsNullable(ZensaTraService::class.java)

    /** One seat action of the logged-in user, through the plug-in's seat service. */
    private fun act(action: String) {
        val (verb, arg) = (action.split(":") + "").let { it[0] to it[1] }
        say("user ${LoginHelper.getUid()}: $action")
        ToastUtil.clearShown()
        val scope = MainScope()
        when (verb) {
            "login" -> LoginHelper.login(arg.toLong())
            "up" -> seatService.selfUpToSeat(scope, arg.toIntOrNull())
            "down" -> seatService.selfDownSeat(scope)
            "lock" -> seatService.changeSeatLock(arg.toInt())
            "unlock" -> seatService.changeSeatUnLock(arg.toInt())
            "mode" -> scope.launch { seatService.updateSeatMode(arg.toInt()) }
            "remove" -> scope.launch { seatService.removeUserInWaitList(arg.toLong()) }
            "js" -> action.removePrefix("js:").let { spec ->
                // The page's web view, in the room's window.
                val page = WebView(activity).also { (activity!!.window.decorView as ViewGroup).addView(it, 1, 1) }
                val answer = JavaScriptBridgeMgr.invoke(page, spec.substringBefore('/'),
                    spec.substringAfter('/').substringBefore(':'), spec.substringAfter(':', ""),
                    IApiModule.JsCallback { say("  js callback: $it") })
                say("  js answer: $answer")
            }
            "leave" -> HostChannel.leaveChannel()
            "join" -> HostRoom.roomDetail?.let { HostChannel.join(it.topSid, it.subSid) }
            else -> say("  unknown action")
        }
        settle()
        if (verb == "leave" || verb == "join") say("  channel lifecycle: ${ChannelLifecycleOwner.lifecycle.currentState}")
        ToastUtil.shown().forEach { say("  toast: $it") }
        seats()
    }

    private fun seats() {
        val service = seatService
        val seats = service.getCacheSeatListInfo()
        say("seats (mode ${service.getSeatMode()}): " + (0 until 9).joinToString(" ") { i ->
            val user = seats[i]
            "$i:" + when {
                user != null && user.uid != 0L -> user.uid.toString()
                service.isSeatLock(i) -> "locked"
                else -> "-"
            }
        })
        say("wait list: " + service.getCacheWaitUserList().joinToString { it.uid.toString() })
    }

    /**
     * The room's loads are throttled (200 ms) off the main thread, then posted to it; some main-thread
     * work is posted with a delay, so the main looper's clock moves on too.
     */
    private fun settle() {
        repeat(3) {
            Thread.sleep(300)
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        }
    }

    private fun show(activity: LiveTemplateActivity) {
        val res = activity.resources
        for (i in 0 until activity.containers.childCount) {
            val container = activity.containers.getChildAt(i) as ViewGroup
            val name = runCatching { res.getResourceEntryName(container.id) }.getOrDefault("0x" + Integer.toHexString(container.id))
            say("container $name")
            activity.supportFragmentManager.fragments.filter { it.view?.parent === container }.forEach { fragment ->
                say("  ${fragment.javaClass.name}: ${texts(fragment.view).joinToString(" | ")}")
            }
        }
    }

    private fun texts(view: View?): List<String> = when (view) {
        null -> emptyList()
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.visibility == View.VISIBLE })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(activity: LiveTemplateActivity, path: String) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(path).absoluteFile
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("screenshot: $file")
    }
}
