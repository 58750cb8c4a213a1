import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.duowan.mobile.dispatcher.GameCenterStatus
import com.yy.mobile.EventCenter
import micname.MicNameArgs
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.basemedia.watchlive.newslide.LiveSlideModel
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.dreamer.plugin.dreamerbaseroom.PluginEntryPoint
import com.yy.dreamer.plugin.dreamerbaseroomx.R
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.utils.ProfileService
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.host.HostServices
import com.yy.mobile.host.MiniGameEngine
import com.yy.core.minigame.MiniGameState
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftService
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNo
import com.yy.dreamer.zensatra.manager.user.YoDisableVoiceItem
import atmessage.AtMessageEvent
import usercard.UserCardHelper
import com.yy.mobile.EventBus
import event.Toast as FollowMade
import profile.ProfileService as FollowProfile
import gameevent.WebGameGotoEvent
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import locator.ServiceLocator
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
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.yy.common.javascript.JsEventHolder
import java.util.Base64
import pkstate.PkStateManager
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.zalnelor.ktvlib.KtvSeatRegistry
import com.zalnelor.ktvui.base.KtvListenerRegistry

/**
 * The start, in the host's place: the host's plug-in manager loads the plug-in and drives its entry
 * point, then the host's room screen opens a room. Settings (-D on the command line):
 * action = the intent action for mainEntry (none when empty); room = a ZWRoomTagGroupType to open
 * (none: no room); seed = the room server's seed file (users, seats, locks, roles, wait list, the
 * room's channel); channel = sid:ssid in place of the seed's; ugc = a UGC room's play (groupChat,
 * lorleNo5Seat) in place of the seed's; uid = the user logged in; layout = false to leave the layout key out of
 * the bundle; actions = the user's actions in order, comma-separated: login:UID, up, down, lock:SEAT,
 * unlock:SEAT, mode:1|2 (free / order), remove:UID (from the wait list) through the seat service;
 * leave and join (the host's channel SDK leaves the room's channel and joins it again);
 * js:MODULE/METHOD:JSON (a room web page's call of a registered JS method; its answer and callbacks
 * are printed); pk:SECONDS (the team-fight page's start request, then the PK followed to its end);
 * tap:TEXT, tapseat:N, back, say:TEXT and type:TEXT as a user does on the screen; micname:N and
 * gamecard:1|0 as the host's room does (the seat-name panel of seat N, the game card opened or
 * closed); role:UID:ROLE (the channel gives a user a role, as its SDK numbers roles); wait:SECONDS
 * (the room's time runs on); video = true for a video room; tablet = true for a tablet's screen;
 * ugcroom = true for a UGC room of the room's kind; cast = a
 * ZWRoomTagGroupType that the room then switches to; screenshot = where the PNG of the room goes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class HostStart {

    private lateinit var server: RoomServer
    private lateinit var room: LiveTemplateActivity

    private fun say(line: String) = println(">> $line")

    @Test
    fun start() {
        // A tablet's screen (smallest width 720dp), as many pixels as the phone's.
        if (System.getProperty("tablet") == "true") RuntimeEnvironment.setQualifiers("w720dp-h1280dp-hdpi")
        val manager = HostPluginManager(RuntimeEnvironment.getApplication())
        // The host app holds the mic permission, as once its user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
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
        System.getProperty("ugc", "").takeIf { it.isNotEmpty() }?.let { seed.addProperty("ugcPlay", it) }
        if (System.getProperty("video") == "true") seed.addProperty("video", true)
        if (System.getProperty("ugcroom") == "true") seed.addProperty("ugcRoom", true)
        server = RoomServer.fromJson(seed.toString())
        server.start(0)
        LoginHelper.login(System.getProperty("uid", "100").toLong())
        val sid = server.topSid
        val ssid = server.subSid
        val layout = LayoutConfig(RoomType.ROOM_ZHUIYA.value, type.tagGroupId, server.video)
        val extras = extras(sid, ssid, type)
        say("host: open room $type in channel $sid:$ssid as user ${LoginHelper.getUid()} (bundle keys ${extras.keySet().sorted()})")
        HostRoom.joinChannel(sid, ssid, server.roomId, type, video = server.video)
        // The host has the room's info (its layout and game) as it opens the room screen.
        GameCenterDispatcher.dispatch(RoomInfoResp(layout.roomType, server.roomId, layout, RoomInfoResp.SeatInfo(sid, ssid), RoomInfoResp.RoomSubInfo(server.gameId, server.gameSp)))
        val controller = Robolectric.buildActivity(LiveTemplateActivity::class.java, Intent().putExtras(extras)).setup()
        JsEventHolder.pushEvent(pageEvents)
        settle()
        val activity = controller.get()
        room = activity
        activity.findViewById<ViewGroup>(R.id.drp_follow_guide_container).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { followLayerAdds += child }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        show(activity)
        seats()
        System.getProperty("actions", "").split(",").filter { it.isNotBlank() }.forEach { act(it.trim()) }
        screenshot(activity, System.getProperty("screenshot", "target/room.png"))

        System.getProperty("cast", "").takeIf { it.isNotEmpty() }?.let {
            val castType = ZWRoomTagGroupType.valueOf(it)
            // The seat area and the chat take a room's kind as they are made and on a slide: the room
            // screen shows the room again under its new kind, as for a slide; the room's configs follow
            // the broadcast.
            say("host: the room is now $castType: the room screen shows it again as that kind, then the room-info broadcast")
            HostServices.liveSlide.preSelect(LiveSlideModel(sid.toString(), ssid.toString(), extras(sid, ssid, castType)))
            val castLayout = LayoutConfig(RoomType.ROOM_ZHUIYA.value, castType.tagGroupId)
            GameCenterDispatcher.dispatch(RoomInfoUpdateCast(castLayout.roomType, server.roomId, castLayout, RoomInfoResp.SeatInfo(sid, ssid)))
            settle()
            show(activity)
        }
        JsEventHolder.popEvent(pageEvents)
        controller.pause().stop().destroy()
        HostRoom.leaveChannel()
        server.stop()
    }

    /** The room screen's extras for a room of [type] in channel [sid]:[ssid]. */
    private fun extras(sid: Long, ssid: Long, type: ZWRoomTagGroupType) = Bundle().apply {
        putLong("channel_sid", sid)
        putLong("channel_ssid", ssid)
        putInt("extra_room_class_type", type.tagGroupId)
        if (System.getProperty("layout", "true") != "false") {
            putString("extra_room_layout_config", """{"roomType":${RoomType.ROOM_ZHUIYA.value},"tagGroupId":${type.tagGroupId},"video":${server.video}}""")
        }
    }

    private val seatService get() = DartsApi.getDartsNullable(ZensaTraService::class.java)

    private val navigation get() = ServiceLocator.get(DreamerNavigationUtilApi::class.java)

    /** One action of the logged-in user: through the plug-in's seat service, or on the screen as a user does. */
    private fun act(action: String) {
        val (verb, arg) = action.indexOf(':').let { if (it < 0) action to "" else action.substring(0, it) to action.substring(it + 1) }
        say("user ${LoginHelper.getUid()}: $action")
        ToastUtil.clearShown()
        val pages = ProfileService.opened.size
        val webPages = webPages()
        val cards = UserCardHelper.shown.size
        val logins = navigation.loginAsked
        val scope = MainScope()
        val invite = FollowProfile.lastSeatInvite
        followLayerAdds.clear()
        when (verb) {
            "login" -> LoginHelper.login(arg.toLong()).also { HostChannel.reportRights() }
            "up" -> seatService.selfUpToSeat(scope, arg.toIntOrNull())
            "down" -> seatService.selfDownSeat(scope)
            "lock" -> seatService.changeSeatLock(arg.toInt())
            "unlock" -> seatService.changeSeatUnLock(arg.toInt())
            "mode" -> scope.launch { seatService.updateSeatMode(arg.toInt()) }
            "remove" -> scope.launch { seatService.removeUserInWaitList(arg.toLong()) }
            "js" -> action.removePrefix("js:").let { spec ->
                // The page's web view, in the room's window.
                val page = WebView(room).also { (room.window.decorView as ViewGroup).addView(it, 1, 1) }
                val answer = JavaScriptBridgeMgr.invoke(page, spec.substringBefore('/'),
                    spec.substringAfter('/').substringBefore(':'), spec.substringAfter(':', ""),
                    IApiModule.JsCallback { say("  js callback: ${readable(it)}") })
                say("  js answer: ${answer?.let { readable(it) }}")
            }
            "leave" -> HostChannel.leaveChannel()
            "join" -> HostRoom.roomDetail?.let { HostChannel.join(it.topSid, it.subSid) }
            "pk" -> followPk(DartsApi.getDartsNullable(PkStateManager::class.java).startPk(arg.toInt()))
            "tap" -> tap(arg)
            "tapseat" -> seatViews()[arg.toInt()]?.let { click(it) } ?: say("  no seat $arg in the seat area")
            "back" -> back()
            "say" -> sayInChat(arg)
            "role" -> server.setChannelRole(arg.substringBefore(':').toLong(), arg.substringAfter(':').toInt())
            "longseat" -> seatViews()[arg.toInt()]?.let { longPress(it) } ?: say("  no seat $arg in the seat area")
            "game" -> MiniGameEngine.setState(LoginHelper.getUid(), MiniGameState.values().firstOrNull { it.name == arg })
            "greet" -> server.greet(arg.toLong())
            "freegift" -> ServiceLocator.get(FreeGiftService::class.java).receive(FreeRalmeNo(arg))
            "disablevoice" -> YoDisableVoiceItem(arg.toLong(), false, room) {}.buildItem().onClick()
            "webgame" -> EventCenter.getDefault().post(WebGameGotoEvent(arg))
            "type" -> views(topWindow() ?: room.window.decorView).filterIsInstance<EditText>().firstOrNull { it.isShown }
                ?.setText(arg) ?: say("  no text field open")
            "micname" -> EventCenter.getDefault().post(MicNameArgs(arg.toInt()))
            "gamecard" -> {
                GameCenterDispatcher.gameCenterStatus = GameCenterStatus(1, arg == "1")
                GameCenterDispatcher.getRoomCache().let { GameCenterDispatcher.dispatch(RoomInfoUpdateCast(it.roomType, it.roomId, it.layoutConfig, it.seatInfo)) }
            }
            "wait" -> repeat(arg.toInt()) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
            else -> say("  unknown action")
        }
        settle()
        if (verb == "leave" || verb == "join") say("  channel lifecycle: ${ChannelLifecycleOwner.lifecycle.currentState}")
        ToastUtil.shown().forEach { say("  toast: $it") }
        say("  on top: " + (topWindow()?.let { "${windowName(it)}: " + texts(it).joinToString(" | ") } ?: "none open"))
        say("  top bar: " + listOf(R.id.drbase_container_top, R.id.drbase_container_flow_button).flatMap { texts(room.findViewById(it)) }.joinToString(" | "))
        say("  seat area: " + texts(room.findViewById(R.id.drbase_container_seat_area)).joinToString(" | "))
        say("  chat: " + texts(room.findViewById(R.id.drbase_container_chat)).joinToString(" | "))
        room.findViewById<View>(R.id.drbase_container_user_opera)?.let { say("  action button: " + texts(it).joinToString(" | ")) }
        when (verb) {
            "longseat", "wait" -> {
                ats.forEach { at -> say("  chat input @: " + at.users.joinToString { "${it.nick} (${it.uid})" }) }
                follows.forEach { say("  follow made: the room posts ${it.javaClass.name} to the host") }
                FollowProfile.lastSeatInvite.takeIf { it !== invite }?.let { say("  seat invite sent (follow, uid, from seat, sid, ssid, source): $it") }
                say("  follow layer: " + (texts(room.findViewById(R.id.drp_follow_guide_container)) +
                    followLayerAdds.filter { !it.isShown }.map { "${(it as? TextView)?.text} (played, gone)" }).joinToString(" | ") { it.replace('\n', ' ') }.ifEmpty { "empty" })
            }
            "game" -> say("  swipe to another room: " + if (HostServices.liveSlide.canSwipe) "on" else "off")
            "webgame", "back" -> room.findViewById<View>(R.id.bottom_relative_layout)?.let { panel ->
                say("  web game panel: " + if (panel.translationY == 0f) "shown, " + texts(panel).joinToString(" | ") else "hidden")
            }
            "greet" -> say("  greet button: " + texts(room.findViewById<View>(R.id.drbase_greet_floating_view)?.takeIf { it.isShown }).joinToString(" | ").ifEmpty { "hidden" })
            "freegift" -> say("  free-gift tip: " + texts(room.findViewById<View>(R.id.drbase_container_free_gift)?.takeIf { it.isShown }).joinToString(" | ").ifEmpty { "none" })
            "disablevoice", "login", "up" -> say("  bottom bar: " + texts(room.findViewById(R.id.drbase_container_bottom)).joinToString(" | ") +
                "; greet button: " + texts(room.findViewById<View>(R.id.drbase_greet_floating_view)?.takeIf { it.isShown }).joinToString(" | ").ifEmpty { "hidden" })
        }
        ats.clear()
        songs.forEach { say("  KTV library's seat listeners handed song $it (onOrderSong)") }
        songs.clear()
        follows.clear()
        seats()
        (ProfileService.opened.drop(pages) + (webPages() - webPages.toSet())).forEach { say("  page opened: $it") }
        if (navigation.loginAsked > logins) say("  login page opened")
        UserCardHelper.shown.drop(cards).forEach { say("  host's user card opened: $it") }
    }

    /** The windows on screen, oldest first: the room's, then each dialog, sheet or popup opened over it. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.filterIsInstance<View>().filter { it.isShown }
    }

    /** The web pages shown in the dialogs over the room (a page the plug-in opens in a dialog of its own). */
    private fun webPages(): List<String> = windows().filter { it !== room.window.decorView }.flatMap { views(it) }.filterIsInstance<WebView>().mapNotNull { it.url }

    /** The dialog, sheet or popup on top of the room; null when none is open. */
    private fun topWindow(): View? = windows().lastOrNull()?.takeIf { it !== room.window.decorView }

    private fun dialogs(manager: FragmentManager): List<DialogFragment> =
        manager.fragments.flatMap { listOfNotNull(it as? DialogFragment) + dialogs(it.childFragmentManager) }

    private fun windowName(window: View): String =
        dialogs(room.supportFragmentManager).firstOrNull { it.dialog?.window?.decorView === window }?.javaClass?.simpleName
            ?: (window.layoutParams as? android.view.WindowManager.LayoutParams)?.title?.takeIf { it.isNotEmpty() }?.toString()
            ?: window.javaClass.simpleName

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The @ messages the host's chat input was asked for (a seat's long press). */
    private val ats = mutableListOf<AtMessageEvent>().also { list -> EventCenter.getDefault().observe(AtMessageEvent::class.java).subscribe { list += it } }

    /** The songs the KTV library's seat listeners were handed (a song order). */
    private val songs = mutableListOf<Int>().also { list -> KtvSeatRegistry.register(object : KtvListenerRegistry { override fun onOrderSong(songId: Int) { list += songId } }) }
    /** The follows the room tells the host of (a seat's long press on a tablet). */
    private val follows = mutableListOf<FollowMade>().also { list -> EventBus.getDefault().observe(FollowMade::class.java).subscribe { list += it } }

    /** The views the follow guide put over the room during an action (its bubble, a follow's tip). */
    private val followLayerAdds = mutableListOf<View>()

    /** Long-presses [view], or its nearest long-clickable parent, as a finger does: not when that one is disabled. */
    private fun longPress(view: View) {
        val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isLongClickable }
        if (target == null) say("  nothing long-clickable there") else if (!target.isEnabled) say("  disabled there, not pressed") else target.performLongClick()
    }

    /** Taps [view], or its nearest clickable parent, as a finger does: not when that one is disabled. */
    private fun click(view: View) {
        val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.hasOnClickListeners() }
        if (target == null) say("  nothing clickable there") else if (!target.isEnabled) say("  disabled there, not pressed") else target.performClick()
    }

    /** Taps the view that shows [text], in the window on top (the room when none is open). */
    private fun tap(text: String) {
        val shown = views(topWindow() ?: room.window.decorView).filterIsInstance<TextView>().filter { it.isShown }
        val view = shown.firstOrNull { it.text?.toString() == text } ?: shown.firstOrNull { it.text?.contains(text) == true }
        if (view == null) say("  no view shows \"$text\"") else click(view)
    }

    /** The seat area's seats, by number (0 = the compere's): the views whose id ends in seat_N or seat_view_N. */
    private fun seatViews(): Map<Int, View> {
        // A mini-game room's seats are in its pendant area: seat 0, then its list of seats 1 to 8.
        room.findViewById<RecyclerView>(R.id.mini_game_seat_recycler)?.let { list ->
            return mapOf(0 to room.findViewById<View>(R.id.mini_game_room_seat_0)) +
                (0 until list.childCount).associate { list.getChildAdapterPosition(list.getChildAt(it)) + 1 to list.getChildAt(it) }
        }
        // A UGC group room's seats, from 1 as the room shows them: the owner's, its list's rows, then "me".
        room.findViewById<View>(R.id.skill_room_seat_ow)?.let { owner ->
            val list = (owner.parent as View).findViewById<RecyclerView>(R.id.recycler_view)
            val rows = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
            return (listOf(owner) + rows + room.findViewById<View>(R.id.skill_room_seat_me)).filter { it.isShown }.withIndex().associate { it.index + 1 to it.value }
        }
        val area = room.findViewById<View>(R.id.drbase_container_seat_area) ?: return emptyMap()
        return views(area).filter { it.id != View.NO_ID }.mapNotNull { view ->
            val name = runCatching { room.resources.getResourceEntryName(view.id) }.getOrDefault("")
            Regex(".*_seat(?:_view)?_(\\d+)").matchEntire(name)?.let { it.groupValues[1].toInt() to view }
        }.toMap()
    }

    /** Closes the dialog, sheet or popup on top, as the back key does. */
    private fun back() {
        val window = topWindow() ?: return if (room.backToComponents()) Unit else say("  nothing open to close")
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    /** Sends [text] to the public chat as the logged-in user, as the host's chat input does. */
    private fun sayInChat(text: String) {
        val uid = LoginHelper.getUid()
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(ChannelMessage().apply {
            type = 1; this.uid = uid; nickname = server.user(uid)?.nick ?: uid.toString(); message = text
        })
    }

    /** A JS answer (ResultData JSON, quoted for a callback), with its Base64 data decoded as the page does. */
    private fun readable(answer: String): String {
        val json = runCatching { JsonParser.parseString(answer.trim('\'')).asJsonObject }.getOrNull() ?: return answer
        val data = json.get("data")?.takeIf { it.isJsonPrimitive }?.asString ?: return answer
        val decoded = runCatching { String(Base64.getDecoder().decode(data)) }.getOrNull() ?: return answer
        json.remove("data")
        return "$json, data = Base64 of $decoded"
    }

    private val pageEvents = JsEventHolder.JsEvent { name, data -> say("  page event $name: ${readable(Gson().toJson(data))}") }

    /** The team-fight PK the start request began: the seat area each second, until it has stopped; then the room. */
    private fun followPk(reply: String?) {
        say("  pk start: $reply")
        val pk = DartsApi.getDartsNullable(PkStateManager::class.java)
        for (tick in 0 until 60) {
            settle()
            say("  pk state ${pk.pkStatus}: ${texts(room.findViewById(R.id.drbase_container_seat_area)).joinToString(" | ")}")
            if (pk.isPKStopped) break
        }
        show(room)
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
        for (container in activity.containers) {
            val name = runCatching { res.getResourceEntryName(container.id) }.getOrDefault("0x" + Integer.toHexString(container.id))
            say("container $name")
            activity.supportFragmentManager.fragments.filter { it.view?.parent === container }.forEach { fragment ->
                say("  ${fragment.javaClass.name}: ${texts(fragment.view).joinToString(" | ")}")
            }
        }
    }

    private fun texts(view: View?): List<String> = when (view) {
        null -> emptyList()
        is SVGAImageView -> listOfNotNull((view.drawable as? SVGADrawable)?.takeIf { view.isShown }?.let { svga ->
            "svga ${svga.videoItem.source.query}: " + svga.dynamicItem.texts.toSortedMap(compareBy({ it.length }, { it })).values.joinToString(" ") { it.first }
        })
        is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.isShown })
        is WebView -> listOfNotNull(view.url?.takeIf { view.isShown }?.let { "web page $it" })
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
