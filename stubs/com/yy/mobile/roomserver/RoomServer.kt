// Stand-in for the host app's room server (the skill-room seat backend): keeps one room's state in
// memory - seats 0-8 (0 = compere), seat mode (1 free, 2 order), locks, wait list, owner and
// managers, invites, heart wall, rank, the room password, the channel a UGC room is bound to, video
// mode, a team-fight PK, a UGC room's play (ugcPlay: "groupChat" or "lorleNo5Seat"), its seats' names
// and group-chat seats, its game, the gift list, the users' packages and coupons, the gifts sent, the
// room's title and channel name, who is in the room, the users' charm, the boss-seat switch, the plays
// it offers (canPlay, the more sheet's play entries), whether it is a UGC room (ugcRoom) and its live
// switch; seated users may be greeted - and answers the
// plug-in's protocol
// requests (as SmartFlyper's SmartServer) and HTTP calls (com.sun.net.httpserver on the loopback)
// from it, sending the broadcasts a change causes (a user's voice disabled or restored goes to the
// channel SDK, HostChannel; an invite again as the invited user logs in). A team-fight PK (started
// by a request or the seed) runs on
// the server's clock: a countdown, then the PK with its seconds left and the gifts' scores (the
// seed's gifts, or the gifts sent), then the result and the punish time, then stopped. Seeded from JSON (see RoomSeed); the HTTP base URL
// setting ("yy.http.base") is pointed at it by start(), which hands the seed's configs to the host's config centre.
package com.yy.mobile.roomserver

import com.example.configcenter.Publess
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.common.http.HttpManager
import com.yy.core.yyp.smart.SmartBroadcasts
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.zensatra.ui.components.ixdenia.data.BindChannelChangeMsg
import com.yy.dreamer.zensatra.ui.components.ixdenia.repo.IBindYypApi
import com.yy.core.yyp.smart.SmartServer
import com.yy.core.channel.MobileChannelInfo
import com.solvario.gift.buss.GiftServer
import com.yy.mobile.host.HostChannel
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.util.log.Logger
import com.yy.mobile.plugin.fennero.core.online.OnlineService
import com.yy.mobile.plugin.fennero.core.ugcliveroom.SwitchPlugin
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class RoomServer(seed: RoomSeed) : SmartServer {

    class User(val uid: Long, val nick: String, val avatar: String, val gender: Int)

    private class Invite(val inviter: Long, val seatOrder: Int)

    /** One gift sent: who sent which gift, how many each, to whom. */
    class GiftRecord(val sender: Long, val giftId: Int, val count: Int, val receivers: List<Long>)

    val topSid: Long = seed.topSid
    val subSid: Long = seed.subSid
    val roomId: Long = seed.roomId
    /** The room type the seed names (a ZWRoomTagGroupType name, e.g. "PC_SKILL"), or null. */
    val roomType: String? = seed.roomType
    val gameId: Int = seed.gameId
    val gameSp: Int = seed.gameSp
    /** Whether the room is in video mode (its layout's video flag). */
    @Volatile
    var video: Boolean = seed.video
        private set
    /** A UGC room's play: "groupChat" (the group seats), "lorleNo5Seat" (5 team seats); else the 9 seats. */
    val ugcPlay: String? = seed.ugcPlay
    /** Whether the room is a UGC room of its kind (see RoomSeed.ugcRoom). */
    val ugcRoom: Boolean = seed.ugcRoom

    private val users = LinkedHashMap<Long, User>()
    private val seats = LongArray(SEAT_COUNT)           // uid per position, 0 = empty
    private val locks = IntArray(SEAT_COUNT)            // 1 = locked
    private val bossSeats = mutableListOf<Int>()
    private var seatMode = MODE_FREE
    private var seatValueType = 0
    private val waitList = mutableListOf<Long>()
    private val roles = LinkedHashMap<Long, Int>()      // 2 = owner, 1 = manager
    private val inRoom = LinkedHashSet<Long>()
    private val invites = HashMap<Long, Invite>()       // invitee -> invite
    private var roomPwd = ""
    private var heartTitle = "心动墙"
    private var heartScore = 0L
    private var heartRankUrl = ""
    private var contribution = 0L
    private var rank = 0L
    private val disabledVoice = HashSet<Long>()
    private val disabledText = HashSet<Long>()
    private var seatEffect: JsonObject? = null
    private val title = seed.title ?: ""
    private val channelName = seed.channelName ?: ""
    private val label = seed.label ?: ""
    private val gifts = seed.gifts.associateBy { it.propsId }
    private val packages = HashMap<Long, MutableMap<Int, Int>>()
    private val coupons = seed.coupons.entries.associate { (uid, held) -> uid.toLong() to held.entries.associate { it.key.toInt() to it.value } }
    private val giftLog = mutableListOf<GiftRecord>()
    private var boundSid = topSid                      // the channel the UGC room is bound to
    private var boundSsid = subSid
    private val charms = HashMap<Long, Long>()         // uid -> charm in the room
    private val plays = seed.plays.toSet()
    private var bossSeatOpen = false                   // the boss-seat switch: the boss seats count when on
    private val seatNames = HashMap<Int, String>()      // 1-based seat -> its custom name
    private val groupSeats = mutableListOf<Long>()      // uids on the group-chat seats, in order
    private val configs = seed.configs                 // "bssCode/name" -> the config centre's JSON
    private var ugcLive = false                        // a UGC room's live (its game's live broadcast) is on

    /** Who sends a request: the logged-in user (the host's session). */
    @Volatile
    var senderUid: () -> Long = { LoginHelper.getUid() }

    private val gson = Gson()
    private var http: HttpServer? = null

    init {
        seed.users.forEach { users[it.uid] = User(it.uid, it.nick ?: "用户${it.uid}", it.avatar ?: "", it.gender) }
        seed.seats.take(SEAT_COUNT).forEachIndexed { i, uid -> seats[i] = uid }
        seed.locks.take(SEAT_COUNT).forEachIndexed { i, v -> locks[i] = v }
        bossSeats.addAll(seed.bossSeats)
        bossSeatOpen = seed.bossSeats.isNotEmpty()
        seed.users.forEach { if (it.charm != 0L) charms[it.uid] = it.charm }
        seatMode = if (seed.seatMode == MODE_ORDER) MODE_ORDER else MODE_FREE
        seatValueType = seed.seatValueType
        waitList.addAll(seed.waitList)
        seed.roles.forEach { (uid, type) -> roles[uid.toLong()] = type }
        inRoom.addAll(seed.inRoom.ifEmpty { users.keys.toList() })
        roomPwd = seed.roomPwd ?: ""
        seed.heartWall?.let { heartTitle = it.title ?: heartTitle; heartScore = it.score7; heartRankUrl = it.rankUrl ?: "" }
        seed.rank?.let { contribution = it.contribution; rank = it.rank }
        seed.packages.forEach { (uid, held) -> packages[uid.toLong()] = held.entries.associate { it.key.toInt() to it.value }.toMutableMap() }
        seed.seatNames.forEach { (seat, name) -> seatNames[seat.toInt()] = name }
        groupSeats.addAll(seed.groupSeats)
    }

    // ---------------------------------------------------------------- lifecycle

    /**
     * Answers protocol requests (SmartFlyper) and HTTP on 127.0.0.1:[port] (0 = any free port);
     * points the HTTP setting "yy.http.base" here. Returns the base URL.
     */
    @Synchronized
    fun start(port: Int = Integer.getInteger(PORT_SETTING, DEFAULT_PORT)): String {
        pkSeed?.takeIf { it.start }?.let { pkClock.execute { synchronized(this) { startPk(0L, it.duration) }.let { r -> if (r is Outcome) r.after() } } }
        SmartFlyper.getInstance().server = this
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> handleHttp(exchange) }
        server.start()
        http = server
        val base = "http://127.0.0.1:${server.address.port}/"
        System.setProperty(HttpManager.BASE_URL_SETTING, base)
        LoginHelper.addLoginListener(deliverInvite)
        configs.forEach { (key, json) -> Publess.putConfig(key.substringBefore('/'), key.substringAfter('/'), json.toString()) }
        Logger.info(TAG, "room $roomId ($topSid/$subSid) serving at $base")
        return base
    }

    /** Not under the state lock: stopping waits for a request in hand, which may need that lock. */
    fun stop() {
        LoginHelper.removeLoginListener(deliverInvite)
        val server = synchronized(this) { http.also { http = null } }
        server?.stop(0)
        pkClock.shutdownNow()
        if (SmartFlyper.getInstance().server === this) SmartFlyper.getInstance().server = null
    }

    // ---------------------------------------------------------------- reading the state

    @Synchronized fun seatUid(position: Int): Long = seats[position]
    @Synchronized fun seatUids(): List<Long> = seats.toList()
    @Synchronized fun isLocked(position: Int): Boolean = locks[position] == 1
    @Synchronized fun seatMode(): Int = seatMode
    @Synchronized fun waitList(): List<Long> = waitList.toList()
    @Synchronized fun roleOf(uid: Long): Int = roles[uid] ?: 0
    @Synchronized fun roomPassword(): String = roomPwd
    fun user(uid: Long): User? = users[uid]
    @Synchronized fun usersInRoom(): List<User> = inRoom.mapNotNull { users[it] }
    @Synchronized fun giftRecords(): List<GiftRecord> = giftLog.toList()
    @Synchronized fun packageCount(uid: Long, giftId: Int): Int = packages[uid]?.get(giftId) ?: 0

    // ---------------------------------------------------------------- protocol

    override fun onRequest(appId: Int, max: Int, req: Int, params: Map<String, Any?>): String? {
        val sender = senderUid()
        Logger.info(TAG, "request $max/$req from $sender: $params")
        val reply: Any? = synchronized(this) {
            when (req) {
                1400 -> upToSeat(sender, params.long("uid"), params.int("seatOrder"))
                1402 -> downSeat(sender, params.long("uid"))
                1404 -> removeFromWaitList(sender, params.long("uid"))
                1406 -> setSeatMode(sender, params.int("seatMode"))
                1381, 2661 -> seatInfo()
                1408 -> waitListReply()
                1414 -> ok().apply { addProperty("data", roleOf(sender) > 0) }
                2645 -> managerListReply()
                2521 -> heartWallReply()
                2643 -> gson.toJsonTree(params.longList("uids").map { mapOf("uid" to it, "type" to roleOf(it)) }).toString()
                2647 -> ok().apply {
                    add("data", JsonObject().apply {
                        addProperty("voiceDisabled", params.long("uid") in disabledVoice)
                        addProperty("textDisabled", params.long("uid") in disabledText)
                    })
                }
                2649, 2651 -> managerOnly(sender) {
                    val uid = params.long("uid")
                    if (req == 2651) disabledVoice.add(uid) else disabledVoice.remove(uid)
                    Outcome(ok()) { HostChannel.setVoiceDisabled(uid, req == 2651) }
                }
                2655, 2657 -> managerOnly(sender) { params.long("uid").let { if (req == 2657) disabledText.add(it) else disabledText.remove(it) }; ok() }
                BOSS_SEAT_SWITCH -> managerOnly(sender) { bossSeatOpen = params.int("op") == 1; Outcome(ok()) { broadcastSeats() } }
                2659 -> managerOnly(sender) { kick(params.long("uid")); Outcome(ok()) { onlineChanged() } }
                ROOM_DETAIL -> roomDetailReply()
                GiftServer.REQ_GIFTS -> giftsReply(params["tab"]?.toString() ?: "", sender)
                GiftServer.REQ_SEND -> sendGift(sender, params.int("giftId"), params.int("count"), params["fromPackage"] == true, params["expand"]?.toString() ?: "{}")
                PK_START -> startPk(sender, params.int("duration"))
                1418 -> managerOnly(sender) {
                    params["name"]?.toString().orEmpty().let { if (it.isEmpty()) seatNames.remove(params.int("seatOrder")) else seatNames[params.int("seatOrder")] = it }
                    Outcome(ok()) { broadcastSeats() }
                }
                OnlineService.ONLINE_USERS -> ok().apply { add("data", JsonArray().apply { inRoom.forEach { add(userJson(it)) } }) }
                SwitchPlugin.GROUP_USERS -> groupUsersReply()
                // The owner switches the live on or off ("open" given); without it, the live state.
                UGC_LIVE -> if ("open" !in params) ok().apply { addProperty("data", ugcLive) }
                    else if (roleOf(sender) != ROLE_OWNER) fail("没有权限")
                    else { ugcLive = params["open"] == true; ok().apply { addProperty("data", ugcLive) } }
                else -> fail("未知请求 $req")
            }
        }
        return when (reply) {
            null -> null
            is String -> reply
            is Outcome -> { reply.after(); reply.body.toString() }
            else -> reply.toString()
        }
    }

    /** A reply plus the broadcasts to send once the state lock is released. */
    private class Outcome(val body: JsonObject, val after: () -> Unit)

    private fun upToSeat(sender: Long, uid: Long, seatOrder: Int): Any {
        if (sender <= 0) return fail("请先登录")
        val forOther = uid != sender
        if (forOther && roleOf(sender) <= 0) return fail("没有权限")
        val privileged = roleOf(sender) > 0
        val current = seats.indexOf(uid)
        if (!privileged && seatMode == MODE_ORDER) {
            if (current >= 0) return fail("申请上座模式下不可更换座位")
            if (uid !in waitList) waitList.add(uid)
            return Outcome(ok()) { broadcastWaitList() }
        }
        val position = if (seatOrder > 0) seatOrder - 1 else firstFreePosition()
            ?: return fail("座位已满")
        if (position !in 0 until SEAT_COUNT) return fail("座位不存在")
        if (position == 0 && !privileged) return fail("主持位仅限房主和管理员")
        if (seats[position] == uid) return fail("已在该座位上")
        if (seats[position] != 0L) return fail("该座位已有人")
        if (locks[position] == 1) return fail("该座位已锁定")
        if (current >= 0) seats[current] = 0L
        seats[position] = uid
        val entered = inRoom.add(uid)
        val wasWaiting = waitList.remove(uid)
        invites.remove(uid)
        return Outcome(ok()) {
            broadcastSeats()
            if (wasWaiting) broadcastWaitList()
            if (forOther) broadcastAppMsg(3, sender, uid)
            if (entered) onlineChanged()
        }
    }

    private fun downSeat(sender: Long, uid: Long): Any {
        val forOther = uid != sender
        if (forOther && !hasPower(sender, uid)) return fail("没有权限")
        val position = seats.indexOf(uid)
        if (position < 0) return fail("不在座位上")
        seats[position] = 0L
        return Outcome(ok()) {
            broadcastSeats()
            if (forOther) broadcastAppMsg(1, sender, uid)
        }
    }

    private fun removeFromWaitList(sender: Long, uid: Long): Any {
        if (uid != sender && roleOf(sender) <= 0) return fail("没有权限")
        if (!waitList.remove(uid)) return fail("不在候场列表中")
        return Outcome(ok()) {
            broadcastWaitList()
            if (uid != sender) broadcastAppMsg(2, sender, uid)
        }
    }

    private fun setSeatMode(sender: Long, mode: Int): Any {
        if (roleOf(sender) <= 0) return fail("没有权限")
        if (mode != MODE_FREE && mode != MODE_ORDER) return fail("模式不存在")
        seatMode = mode
        val clearedWaitList = mode == MODE_FREE && waitList.isNotEmpty()
        if (clearedWaitList) waitList.clear()
        return Outcome(ok()) {
            broadcastSeats()
            if (clearedWaitList) broadcastWaitList()
            HostChannel.setSpeakModal(speakModal(mode))
        }
    }

    /** The gifts of a tab, with [sender]'s coupons for each; the package tabs list what [sender] holds (Package: gifts, PackageCard: skill cards). */
    private fun giftsReply(tab: String, sender: Long): JsonObject = ok().apply {
        val items = when (tab) {
            "Package", "PackageCard" -> packages[sender].orEmpty().filter { (id, count) ->
                count > 0 && gifts[id]?.let { (it.type == CARD) == (tab == "PackageCard") } == true
            }.map { (id, count) -> gifts.getValue(id) to count }
            else -> gifts.values.filter { it.tab == tab }.map { it to 0 }
        }
        add("data", JsonArray().apply {
            items.forEach { (gift, count) ->
                add(JsonObject().apply {
                    add("gift", giftJson(gift)); addProperty("count", count); addProperty("coupons", coupons[sender]?.get(gift.propsId) ?: 0)
                })
            }
        })
    }

    /** Records a gift sent to its receivers (from the sender's package when so), broadcasts it to the room and scores it in a running PK. */
    private fun sendGift(sender: Long, giftId: Int, count: Int, fromPackage: Boolean, expandJson: String): Any {
        if (sender <= 0) return fail("请先登录")
        val gift = gifts[giftId] ?: return fail("礼物不存在")
        val expand = gson.fromJson(expandJson, JsonObject::class.java)
        val receivers = expand.getAsJsonArray("receivers")?.map { it.asJsonObject.get("targetUid").asLong }.orEmpty()
        if (receivers.isEmpty() || count <= 0) return fail("请选择收礼人")
        if (fromPackage) {
            val held = packages.getOrPut(sender) { HashMap() }
            val need = count * receivers.size
            if ((held[giftId] ?: 0) < need) return fail("背包数量不足")
            held[giftId] = held.getValue(giftId) - need
        }
        giftLog.add(GiftRecord(sender, giftId, count, receivers))
        Logger.info(TAG, "gift ${gift.name} x$count from $sender to $receivers recorded (${giftLog.size} in all)")
        val cast = JsonObject().apply { add("gift", giftJson(gift)); addProperty("count", count); add("expand", expand) }
        return Outcome(ok()) {
            SmartFlyper.getInstance().broadcast(GiftServer.APP_ID, GiftServer.MAX, GiftServer.CAST_RECEIVED, cast.toString())
            receivers.forEach { sendGift(sender, it, gift.price * count) }
        }
    }

    private fun giftJson(gift: RoomSeed.SeedGift): JsonObject = JsonObject().apply {
        addProperty("propsId", gift.propsId); addProperty("name", gift.name ?: ""); addProperty("iconUrl", gift.icon ?: "")
        addProperty("type", gift.type); addProperty("tab", gift.tab ?: "")
        add("pricingList", JsonArray().apply { add(JsonObject().apply { addProperty("type", 68); addProperty("price", gift.price) }) })
        add("effectList", JsonArray().apply {
            gift.effects.forEach { effect ->
                add(JsonObject().apply {
                    addProperty("level", effect.level); addProperty("minPrice", effect.minPrice)
                    addProperty("effectUrls", JsonObject().apply { addProperty("fullscreen_effect_mp4", effect.mp4 ?: "") }.toString())
                })
            }
        })
    }

    // ---------------------------------------------------------------- team-fight PK

    private val pkSeed: RoomSeed.Pk? = seed.pk
    private val pkClock = Executors.newSingleThreadScheduledExecutor { Thread(it, "room-pk").apply { isDaemon = true } }
    private var pkRound = 0
    private var pkStatus = PK_NONE
    private var pkOpener = 0L
    private var pkAnchorTeam = seed.pk?.anchorTeam ?: 1
    private val pkScores = LongArray(3)                 // by team (1 red, 2 blue)
    private val pkGuests = LinkedHashMap<Long, LongArray>()  // guest -> [team, score]
    private val pkContributors = List(3) { LinkedHashMap<Long, Long>() }  // by team: sender -> amount

    /** Owner, managers and the compere start a PK; it counts down, then runs [duration] seconds. */
    private fun startPk(sender: Long, duration: Int): Any {
        if (sender != 0L && roleOf(sender) <= 0 && seats[0] != sender) return fail("没有权限")
        if (pkStatus in PK_COUNTDOWN..PK_PUNISHING) return fail("PK进行中")
        if (duration <= 0) return fail("PK时长不对")
        pkRound++
        pkOpener = sender
        pkScores.fill(0L)
        pkGuests.clear()
        pkContributors.forEach { it.clear() }
        pkStatus = PK_COUNTDOWN
        pkClock.schedule({ playPk(duration) }, PK_COUNTDOWN_SECONDS, TimeUnit.SECONDS)
        return Outcome(ok()) { broadcastPkStatus() }
    }

    private fun playPk(duration: Int) {
        synchronized(this) { pkStatus = PK_PLAYING }
        broadcastPkStatus()
        broadcastPkUpdate()
        broadcastPkRanks()
        pkCountDown(duration)
        (1..duration).forEach { passed ->
            pkClock.schedule({ if (passed == duration) endPk() else pkCountDown(duration - passed) }, passed.toLong(), TimeUnit.SECONDS)
        }
        pkSeed?.gifts?.filter { it.at in 0 until duration }?.forEach { gift ->
            pkClock.schedule({ sendGift(gift.from, gift.to, gift.amount) }, gift.at * 1000L + 500L, TimeUnit.MILLISECONDS)
        }
    }

    /** A gift during the PK: the receiver's team scores it, the sender contributes it. */
    fun sendGift(from: Long, to: Long, amount: Long) {
        synchronized(this) {
            if (pkStatus != PK_PLAYING) return
            val team = pkTeamOf(to) ?: return
            pkScores[team] += amount
            pkGuests.getOrPut(to) { longArrayOf(team.toLong(), 0L) }[1] += amount
            pkContributors[team].merge(from, amount, Long::plus)
        }
        broadcastPkUpdate()
        broadcastPkRanks()
    }

    /** Seat 0 is the anchor's team; seats 1-4 red (1), 5-8 blue (2); not seated: none. */
    private fun pkTeamOf(uid: Long): Int? = when (val position = seats.indexOf(uid)) {
        -1 -> null
        0 -> pkAnchorTeam
        in 1..4 -> 1
        else -> 2
    }

    /** The end: the team with more points wins (equal: a draw, 0); its guests ranked by points. */
    private fun endPk() {
        val result = synchronized(this) {
            pkStatus = PK_PUNISHING
            val winner = when {
                pkScores[1] > pkScores[2] -> 1
                pkScores[2] > pkScores[1] -> 2
                else -> 0
            }
            val ranks = pkGuests.filter { winner == 0 || it.value[0] == winner.toLong() }.entries
                .sortedByDescending { it.value[1] }.map { (uid, score) ->
                    mapOf("uid" to uid, "nick" to (users[uid]?.nick ?: "用户$uid"), "metaAvatar" to (users[uid]?.avatar ?: ""), "amount" to score[1])
                }
            JsonObject().apply { addProperty("result", winner); add("ranks", gson.toJsonTree(ranks)); addProperty("nickExt", "") }
        }
        pkCountDown(0)
        SmartFlyper.getInstance().broadcast(1, PK_MAX, PK_RESULT, result.toString())
        broadcastPkStatus()
        pkClock.schedule({
            synchronized(this) { pkStatus = PK_STOPPED }
            broadcastPkStatus()
        }, PK_PUNISH_SECONDS, TimeUnit.SECONDS)
    }

    private fun pkCountDown(left: Int) =
        SmartFlyper.getInstance().broadcast(1, PK_MAX, PK_COUNTDOWN_CAST, JsonObject().apply { addProperty("countDown", left) }.toString())

    private fun broadcastPkStatus() {
        val cast = synchronized(this) {
            JsonObject().apply {
                addProperty("status", pkStatus); addProperty("roundId", "round-$pkRound")
                addProperty("anchorTeam", pkAnchorTeam); addProperty("opener", pkOpener)
                pkSeed?.lightning?.let { addProperty("lightning", it) }
            }
        }
        SmartFlyper.getInstance().broadcast(1, PK_MAX, PK_STATUS, cast.toString())
    }

    private fun broadcastPkUpdate() {
        val cast = synchronized(this) {
            JsonObject().apply {
                addProperty("roundId", "round-$pkRound")
                add("left", JsonObject().apply { addProperty("team", 1); addProperty("score", pkScores[1]) })
                add("right", JsonObject().apply { addProperty("team", 2); addProperty("score", pkScores[2]) })
                add("guests", JsonArray().apply {
                    seats.forEachIndexed { position, uid ->
                        if (uid != 0L) add(JsonObject().apply {
                            addProperty("uid", uid); addProperty("seatIndex", position)
                            addProperty("team", pkTeamOf(uid)); addProperty("score", pkGuests[uid]?.get(1) ?: 0L)
                        })
                    }
                })
            }
        }
        SmartFlyper.getInstance().broadcast(1, PK_MAX, PK_UPDATE, cast.toString())
    }

    /** Each team's top 3 contributors. */
    private fun broadcastPkRanks() {
        val cast = synchronized(this) {
            JsonObject().apply {
                listOf("left" to 1, "right" to 2).forEach { (side, team) ->
                    add(side, JsonObject().apply {
                        addProperty("team", team)
                        add("users", gson.toJsonTree(pkContributors[team].entries.sortedByDescending { it.value }.take(3).map { (uid, amount) ->
                            mapOf("uid" to uid, "nick" to (users[uid]?.nick ?: "用户$uid"), "avatar" to (users[uid]?.avatar ?: ""), "amount" to amount)
                        }))
                    })
                }
            }
        }
        SmartFlyper.getInstance().broadcast(1, PK_MAX, PK_RANK, cast.toString())
    }

    private fun kick(uid: Long) {
        val position = seats.indexOf(uid)
        if (position >= 0) seats[position] = 0L
        waitList.remove(uid)
        inRoom.remove(uid)
    }

    private fun managerOnly(sender: Long, action: () -> Any): Any = if (roleOf(sender) > 0) action() else fail("没有权限")

    /** Owner over managers over users: the operator's role must be above the target's. */
    private fun hasPower(operator: Long, target: Long): Boolean = roleOf(operator) > 0 && roleOf(operator) > roleOf(target)

    /** The first empty, unlocked guest seat (positions 1-8), or null. */
    private fun firstFreePosition(): Int? = (1 until SEAT_COUNT).firstOrNull { seats[it] == 0L && locks[it] == 0 }

    // ---------------------------------------------------------------- HTTP

    private fun handleHttp(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val sender = senderUid()
        Logger.info(TAG, "http ${exchange.requestMethod} $path $query from $sender")
        val reply: Any = synchronized(this) {
            when {
                path.endsWith("/room/seat/ambiguous/changeLock") -> changeLock(sender, query.int("seatOrder"), query.int("op"))
                path.endsWith("/room/seat/ambiguous/unLockAndSeat") -> unlockAndSeat(sender, query.int("seatOrder"))
                path.endsWith("/room/seat/ambiguous/invite") -> invite(sender, query.int("seatOrder"), query.long("uid"))
                path.endsWith("/room/seat/ambiguous/inviteComfirm") -> inviteConfirm(sender, query.int("op"))
                path.endsWith("/roomNo/ambiguous/setLock") -> setRoomLock(sender, query["pwd"] ?: "")
                path.endsWith("/ugc/bindChannel") -> bindChannel(sender, body)
                path.endsWith("/room/manager/internal/add") -> changeManager(sender, body, true)
                path.endsWith("/room/manager/internal/delete") -> changeManager(sender, body, false)
                path.endsWith("/room/ambiguous/changeVideoMode") -> changeVideoMode(sender, query.int("mode"))
                path.endsWith("/skillcard/play/public/entrances") -> gson.toJsonTree(plays.map { mapOf("playType" to it, "url" to "${HttpManager.baseUrl()}play/$it.html") })
                path.endsWith("/internal/charm/reset") -> managerOnly(sender) { charms.clear(); Outcome(ok()) { broadcastSeats() } }
                path.endsWith("/room/seat/public/getRoomSeatSvga") -> ok().apply { seatEffect?.let { add("data", it) } }
                path.endsWith("/skillcard/play/public/canPlay") -> if (query["playType"] in plays) ok() else fail("玩法未开放")
                // A seated user may be greeted.
                path.endsWith("/anchor/support/internal/show") -> ok().apply { addProperty("data", query.long("uid").let { it != 0L && it in seats }) }
                path.endsWith("/room/rank/public/query") -> ok().apply {
                    add("data", JsonObject().apply { addProperty("contribution", contribution); addProperty("rank", rank) })
                }
                else -> null
            } ?: fail("no such call: $path")
        }
        val text = when (reply) {
            is Outcome -> { reply.after(); reply.body.toString() }
            else -> reply.toString()
        }
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun changeLock(sender: Long, seatOrder: Int, op: Int): Any {
        if (roleOf(sender) <= 0) return fail("没有权限")
        val position = seatOrder - 1
        if (position !in 0 until SEAT_COUNT) return fail("座位不存在")
        if (op == 1 && seats[position] != 0L) return fail("座位上有人，无法锁定")
        locks[position] = if (op == 1) 1 else 0
        return Outcome(ok()) { broadcastSeats() }
    }

    private fun unlockAndSeat(sender: Long, seatOrder: Int): Any {
        if (roleOf(sender) <= 0) return fail("没有权限")
        val position = seatOrder - 1
        if (position !in 0 until SEAT_COUNT) return fail("座位不存在")
        if (seats[position] != 0L) return fail("该座位已有人")
        locks[position] = 0
        val current = seats.indexOf(sender)
        if (current >= 0) seats[current] = 0L
        seats[position] = sender
        waitList.remove(sender)
        return Outcome(ok()) { broadcastSeats() }
    }

    private fun invite(sender: Long, seatOrder: Int, uid: Long): Any {
        if (roleOf(sender) <= 0) return fail("没有权限")
        if (seats.indexOf(uid) >= 0) return fail("用户已在座位上")
        val position = seatOrder - 1
        if (position in 0 until SEAT_COUNT && seats[position] != 0L) return fail("该座位已有人")
        invites[uid] = Invite(sender, seatOrder)
        val info = inviteInfo(uid)
        return Outcome(ok()) { SmartFlyper.getInstance().broadcast(1, 6688, 2822, info.toString()) }
    }

    private fun inviteInfo(uid: Long): JsonObject? {
        val invite = invites[uid] ?: return null
        val inviter = users[invite.inviter]
        return ok().apply {
            addProperty("roomId", roomId)
            addProperty("seatOrder", invite.seatOrder)
            addProperty("inviteeUid", uid)
            addProperty("inviterUid", invite.inviter)
            addProperty("inviterNick", inviter?.nick ?: "")
            addProperty("inviterAvatar", inviter?.avatar ?: "")
            addProperty("title", "邀请上座")
        }
    }

    /** The invite sent to a user is sent again when they log in (their session starts), while it stands. */
    private val deliverInvite = java.util.function.LongConsumer { uid ->
        synchronized(this) { inviteInfo(uid) }?.let { SmartFlyper.getInstance().broadcast(1, 6688, 2822, it.toString()) }
    }

    private fun inviteConfirm(sender: Long, op: Int): Any {
        val invite = invites.remove(sender) ?: return fail("邀请已失效")
        if (op != 1) return ok()
        val wanted = invite.seatOrder - 1
        val position = if (wanted in 1 until SEAT_COUNT && seats[wanted] == 0L) wanted else firstFreePosition()
            ?: return fail("座位已满")
        val current = seats.indexOf(sender)
        if (current >= 0) seats[current] = 0L
        seats[position] = sender
        locks[position] = 0
        val wasWaiting = waitList.remove(sender)
        return Outcome(ok()) {
            broadcastSeats()
            if (wasWaiting) broadcastWaitList()
        }
    }

    /** Owner and managers switch the video mode; the room-info broadcast carries the new layout. */
    private fun changeVideoMode(sender: Long, mode: Int): Any {
        if (roleOf(sender) <= 0) return fail("没有权限")
        video = mode == 1
        val type = ZWRoomTagGroupType.values().firstOrNull { it.name == roomType } ?: ZWRoomTagGroupType.PC_SKILL
        val layout = LayoutConfig(RoomType.ROOM_ZHUIYA.value, type.tagGroupId, video)
        return Outcome(ok()) {
            GameCenterDispatcher.dispatch(RoomInfoUpdateCast(layout.roomType, roomId, layout, RoomInfoResp.SeatInfo(topSid, subSid)))
        }
    }

    private fun setRoomLock(sender: Long, pwd: String): Any {
        if (roleOf(sender) != ROLE_OWNER) return fail("没有权限")
        roomPwd = pwd
        return ok()
    }

    /** The owner binds the room to another channel; the room's users are told where it went. */
    private fun bindChannel(sender: Long, body: String): Any {
        if (roleOf(sender) != ROLE_OWNER) return fail("没有权限")
        val req = runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull() ?: return fail("参数错误")
        val newSid = req.get("topId")?.asLong ?: 0L
        val newSsid = req.get("subId")?.asLong ?: 0L
        if (newSid <= 0L || newSsid <= 0L) return fail("参数错误")
        if (newSid == boundSid && newSsid == boundSsid) return fail("已绑定该频道")
        val msg = BindChannelChangeMsg(boundSid, boundSsid, newSid, newSsid, "房间$roomId", roomId, "房间已绑定到新频道")
        boundSid = newSid
        boundSsid = newSsid
        return Outcome(ok()) { SmartBroadcasts.send(IBindYypApi::class.java, "registerBindChannelChanged", msg) }
    }

    private fun changeManager(sender: Long, body: String, add: Boolean): Any {
        if (roleOf(sender) != ROLE_OWNER) return fail("没有权限")
        val uid = runCatching { gson.fromJson(body, JsonObject::class.java).get("uid").asLong }.getOrNull()
            ?: return fail("参数错误")
        if (roleOf(uid) == ROLE_OWNER) return fail("不能修改房主")
        if (add) roles[uid] = ROLE_MANAGER else roles.remove(uid)
        return Outcome(ok()) { broadcastManagers() }
    }

    // ---------------------------------------------------------------- broadcasts

    private fun broadcastSeats() = SmartFlyper.getInstance().broadcast(1, 6188, 1382, synchronized(this) { seatInfo() }.toString())

    private fun broadcastWaitList() = SmartFlyper.getInstance().broadcast(1, 6188, 1417, synchronized(this) { waitListReply() }.toString())

    private fun broadcastManagers() = SmartFlyper.getInstance().broadcast(1, 6288, 2641,
        synchronized(this) { managerListReply().getAsJsonArray("data") }.toString())

    /** The system message (code 1 took down, 2 removed from the wait list, 3 put on a seat). */
    private fun broadcastAppMsg(code: Int, operator: Long, target: Long) {
        val msg = JsonObject().apply {
            add("appMsg", JsonObject().apply {
                addProperty("code", code)
                addProperty("opUid", operator)
                addProperty("flavorOPName", users[operator]?.nick ?: "")
                addProperty("uid", target)
                addProperty("flavorName", users[target]?.nick ?: "")
            })
        }
        SmartFlyper.getInstance().broadcast(1, 6188, 1411, msg.toString())
    }

    /** Sends a heart-wall update (a gift raised the score, say). */
    fun raiseHeartWall(by: Long) {
        val reply = synchronized(this) { heartScore += by; heartWallReply() }
        SmartFlyper.getInstance().broadcast(1, 6288, 2525, reply.toString())
    }

    /** Sends a rank change. */
    fun changeRank(newContribution: Long, newRank: Long) {
        synchronized(this) { contribution = newContribution; rank = newRank }
        SmartFlyper.getInstance().broadcast(1, 6188, 2762,
            JsonObject().apply { addProperty("contribution", newContribution); addProperty("rank", newRank) }.toString())
    }

    /** Sends a seat-effect config: [effects] maps a uid to its SVGA url, for [leftSeconds]. */
    fun sendSeatEffect(effects: Map<Long, String>, leftSeconds: Long, roundId: String = "round-1") {
        val urls = effects.values.distinct()
        val config = JsonObject().apply {
            addProperty("sid", topSid); addProperty("ssid", subSid)
            addProperty("op", 1); addProperty("leftTime", leftSeconds)
            addProperty("roundId", roundId); addProperty("type", "skill")
            add("svgaInfoList", JsonArray().apply {
                urls.forEachIndexed { i, url -> add(JsonObject().apply { addProperty("id", i + 1); addProperty("url", url) }) }
            })
            add("userSvgaList", JsonArray().apply {
                effects.forEach { (uid, url) ->
                    add(JsonObject().apply { addProperty("uid", uid); addProperty("svgaId", urls.indexOf(url) + 1) })
                }
            })
        }
        synchronized(this) { seatEffect = config }
        SmartFlyper.getInstance().broadcast(1, 6688, 2830, config.toString())
    }

    /** Sends a double-avatar (CP line) effect between two users. */
    fun sendDoubleAvatar(uid: Long, friendUid: Long, svga: String) {
        val rsp = ok().apply {
            add("data", JsonArray().apply {
                add(JsonObject().apply { addProperty("uid", uid); addProperty("friendUid", friendUid); addProperty("svga", svga) })
            })
        }
        SmartFlyper.getInstance().broadcast(1, 6188, 3030, rsp.toString())
    }

    /** Gives [uid] a channel role (as the channel SDK numbers roles: 200 manager, 230 general manager), which the host's channel SDK reports. */
    fun setChannelRole(uid: Long, role: Int) = HostChannel.setRole(uid, role, users[uid]?.nick ?: "")

    /** Sends a tip to the room's users (shown as a toast). */
    fun sendTip(text: String) {
        SmartFlyper.getInstance().broadcast(1, 6188, 1413, JsonObject().apply { addProperty("msg", text) }.toString())
    }

    /** [from] greets the room's anchors: the greeting notice (uri 100). */
    fun greet(from: Long) {
        SmartFlyper.getInstance().broadcast(1, 6688, 6666, JsonObject().apply { addProperty("uri", 100); addProperty("from", from) }.toString())
    }

    // ---------------------------------------------------------------- replies

    private fun seatInfo(): JsonObject = ok().apply {
        add("data", JsonObject().apply {
            add("setting", JsonObject().apply { addProperty("seatMode", seatMode); addProperty("seatNum", SEAT_COUNT) })
            addProperty("seatValueType", seatValueType)
            add("seatLocks", gson.toJsonTree(locks.toList()))
            add("bossSeats", gson.toJsonTree(if (!bossSeatOpen) emptyList() else bossSeats.ifEmpty { listOf(2) }))
            add("users", JsonArray().apply { seats.forEach { add(if (it == 0L) null else userJson(it)) } })
            add("seatNames", gson.toJsonTree(seatNames))
        })
    }

    private fun waitListReply(): JsonObject = ok().apply {
        add("data", JsonArray().apply {
            waitList.forEach { uid -> add(userJson(uid).apply { addProperty("uid", uid.toString()) }) }
        })
    }

    private fun managerListReply(): JsonObject = ok().apply {
        add("data", JsonArray().apply {
            roles.forEach { (uid, type) ->
                add(JsonObject().apply { addProperty("uid", uid); addProperty("type", type); addProperty("inRoom", uid in inRoom) })
            }
        })
    }

    private fun heartWallReply(): JsonObject = ok().apply {
        add("data", JsonObject().apply {
            addProperty("title", heartTitle); addProperty("score7", heartScore); addProperty("rankUrl", heartRankUrl)
        })
    }

    /** The room's title, its channel's name and badge label, who is in it (and how many) and the seat mode. */
    private fun roomDetailReply(): JsonObject = ok().apply {
        add("data", JsonObject().apply {
            addProperty("roomId", roomId); addProperty("title", title); addProperty("channelName", channelName); addProperty("label", label)
            addProperty("online", inRoom.size); addProperty("seatMode", seatMode)
            add("users", JsonArray().apply { inRoom.forEach { add(userJson(it)) } })
        })
    }

    /** The channel's online count follows who is in the room. */
    private fun onlineChanged() = HostChannel.setOnlineCount(subSid, synchronized(this) { inRoom.size })

    private fun userJson(uid: Long): JsonObject {
        val user = users[uid]
        return JsonObject().apply {
            addProperty("uid", uid)
            addProperty("flavorNick", user?.nick ?: "用户$uid")
            addProperty("userAvatar", user?.avatar ?: "")
            addProperty("gender", user?.gender ?: 0)
            addProperty("channelCharm", charms[uid] ?: 0L)
            addProperty("online", uid in inRoom)
        }
    }

    /** The group-chat room's users: those on its seats (seatOrder from 1), then the rest of the room. */
    private fun groupUsersReply(): JsonObject = ok().apply {
        add("data", JsonObject().apply {
            add("users", JsonArray().apply {
                (groupSeats + inRoom.filter { it !in groupSeats }).forEach { uid ->
                    add(userJson(uid).apply {
                        addProperty("nick", users[uid]?.nick ?: "用户$uid")
                        addProperty("seatOrder", groupSeats.indexOf(uid) + 1)
                        addProperty("roomRole", roleOf(uid))
                    })
                }
            })
        })
    }

    private fun ok() = JsonObject().apply { addProperty("result", 0); addProperty("msg", "") }

    private fun fail(msg: String) = JsonObject().apply { addProperty("result", 1); addProperty("msg", msg) }

    // ---------------------------------------------------------------- helpers

    private fun Map<String, Any?>.long(key: String): Long = (this[key] as? Number)?.toLong() ?: this[key]?.toString()?.toLongOrNull() ?: 0L
    private fun Map<String, Any?>.int(key: String): Int = (this[key] as? Number)?.toInt() ?: this[key]?.toString()?.toIntOrNull() ?: 0
    private fun Map<String, Any?>.longList(key: String): List<Long> = (this[key] as? List<*>)?.mapNotNull { (it as? Number)?.toLong() } ?: emptyList()

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        } ?: emptyMap()

    companion object {
        private const val TAG = "RoomServer"
        const val SEAT_COUNT = 9
        const val MODE_FREE = 1
        const val MODE_ORDER = 2
        const val ROLE_OWNER = 2
        const val ROLE_MANAGER = 1
        const val CARD = 1
        /** The port setting (system property); 0 = any free port. */
        const val PORT_SETTING = "yy.roomserver.port"
        const val DEFAULT_PORT = 18080
        /** The host's boss-seat switch request (BossSeatService). */
        const val BOSS_SEAT_SWITCH = 1420
        /** The host's room-detail request (its own protocol, not the plug-in's). */
        const val ROOM_DETAIL = 1001
        /** The host's UGC live switch request (its own protocol): the live state, or "open" to change it. */
        const val UGC_LIVE = 1006

        /** The channel's speak mode for a seat mode: order mode queues the speakers. */
        fun speakModal(seatMode: Int) = if (seatMode == MODE_ORDER) MobileChannelInfo.SpeakModal.MicQueue else MobileChannelInfo.SpeakModal.Free
        /** The team-fight PK's protocol (as the host's PK module, PkStateManager, names it). */
        const val PK_MAX = 6988
        const val PK_START = 3101
        const val PK_STATUS = 3102
        const val PK_UPDATE = 3103
        const val PK_COUNTDOWN_CAST = 3104
        const val PK_RANK = 3105
        const val PK_RESULT = 3106
        /** PK states (PkStatus's numbers). */
        const val PK_NONE = 0
        const val PK_COUNTDOWN = 1
        const val PK_PLAYING = 2
        const val PK_PUNISHING = 3
        const val PK_STOPPED = 4
        const val PK_COUNTDOWN_SECONDS = 3L
        const val PK_PUNISH_SECONDS = 3L

        fun fromJson(json: String): RoomServer = RoomServer(Gson().fromJson(json, RoomSeed::class.java))

        fun load(file: File): RoomServer = fromJson(file.readText())
    }
}
