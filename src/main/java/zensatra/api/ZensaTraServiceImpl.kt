/*
 * Request methods build on call, which always sends APP_ID and MAX with a per-method req number
 * and named parameters, and returns the decoded reply or null. Broadcast methods build on listen,
 * which takes its max per method and returns the String that SmartFlyper.subscribe gives. Three
 * queries turn a null reply into IllegalStateException. doubleAvatarBroadcast bridges its observer
 * into a Channel, and preobtainSeatInfo returns an Observable rather than suspending.
 */
package zensatra.api

import com.google.gson.reflect.TypeToken
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.dreamer.zensatra.core.entity.DoubleAvatarRsp
import com.yy.dreamer.zensatra.core.entity.MeIsManagerRsp
import com.yy.dreamer.zensatra.core.entity.RoomInviteUpSeatBroadcastInfo
import com.yy.dreamer.zensatra.core.entity.VoiceTextEntity
import com.yy.dreamer.zensatra.core.inter.IZensaTraService
import com.yy.dreamer.zensatra.entity.RoomOwAndManagerListRsp
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SkillSeatInfoEntity
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import io.reactivex.Observable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import java.lang.reflect.Type

/**
 * The Smart implementation of [IZensaTraService] (what the Smart processor generates from the
 * annotations): each request goes through SmartFlyper's protocol link with the annotation's
 * numbers and SmartParam keys, and each broadcast method subscribes its observer to max/min.
 * Registered by app.smart.ZensaTraApiRegistry.
 */
class ZensaTraServiceImpl : IZensaTraService {

    /**
     * A getter, so SmartFlyper.getInstance() is looked up on each use rather than held in a field.
     */
    private val flyper get() = SmartFlyper.getInstance()

    /**
     * Only req and the parameters vary between requests. The pairs become a map keyed by protocol
     * names; for example, upToSeat(5, 2, 100) sends req 1400 with {ssid=5, seatOrder=2, uid=100}.
     * A null value, such as a null seatMode, still goes in under its key.
     */
    private fun <T> call(req: Int, type: Type, vararg params: Pair<String, Any?>): T? =
        flyper.request(APP_ID, MAX, req, mapOf(*params), type)

    /**
     * Unlike call, max is an argument here: the broadcasts use 6188, 6688, 6988 or MAX.
     */
    private fun <T> listen(max: Int, min: Int, type: Type, observer: SmartObserverResult<T>): String =
        flyper.subscribe(APP_ID, max, min, type, observer)

    override suspend fun upToSeat(ssid: Long, seatOrder: Int, uid: Long): BaseEntity? =
        call(1400, BaseEntity::class.java, "ssid" to ssid, "seatOrder" to seatOrder, "uid" to uid)

    override suspend fun downSeat(ssid: Long, uid: Long): BaseEntity? =
        call(1402, BaseEntity::class.java, "ssid" to ssid, "uid" to uid)

    override suspend fun removeUserInWaitList(ssid: Long, uid: Long): BaseEntity? =
        call(1404, BaseEntity::class.java, "ssid" to ssid, "uid" to uid)

    /**
     * Only these keys reach the server, so roomId travels as roomNo; the moderation and role
     * requests key the room as roomNo, while the seat requests use ssid.
     */
    override suspend fun kickOff(roomId: Long, uid: Long, seconds: Int): BaseEntity? =
        call(2659, BaseEntity::class.java, "roomNo" to roomId, "uid" to uid, "seconds" to seconds)

    /**
     * subSid is sent under the key ssid, and a null seatMode is passed through as null.
     */
    override suspend fun updateSeatMode(subSid: Long, seatMode: Int?): BaseEntity? =
        call(1406, BaseEntity::class.java, "ssid" to subSid, "seatMode" to seatMode)

    override suspend fun updateSeatName(subSid: Long, seatOrder: Int, name: String): BaseEntity? =
        call(1418, BaseEntity::class.java, "ssid" to subSid, "seatOrder" to seatOrder, "name" to name)

    override suspend fun disableText(roomId: Long, uid: Long): BaseEntity? =
        call(2657, BaseEntity::class.java, "roomNo" to roomId, "uid" to uid)

    override suspend fun enableText(roomId: Long, uid: Long): BaseEntity? =
        call(2655, BaseEntity::class.java, "roomNo" to roomId, "uid" to uid)

    override suspend fun disableVoice(roomId: Long, uid: Long): BaseEntity? =
        call(2651, BaseEntity::class.java, "roomNo" to roomId, "uid" to uid)

    override suspend fun enableVoice(roomId: Long, uid: Long): BaseEntity? =
        call(2649, BaseEntity::class.java, "roomNo" to roomId, "uid" to uid)

    override suspend fun obtainSeatInfo(ssid: Long): SkillSeatInfoEntity? =
        call(1381, SkillSeatInfoEntity::class.java, "ssid" to ssid)

    /**
     * This is not a suspend function: it returns flyper.observe's Observable for req 2661 with
     * both sid and ssid, whereas obtainSeatInfo uses req 1381 and sends only ssid.
     */
    override fun preobtainSeatInfo(sid: Long, ssid: Long): Observable<SkillSeatInfoEntity> =
        flyper.observe(APP_ID, MAX, 2661, mapOf("sid" to sid, "ssid" to ssid), SkillSeatInfoEntity::class.java)

    override suspend fun meIsManager(sid: Long, ssid: Long): MeIsManagerRsp? =
        call(1414, MeIsManagerRsp::class.java, "sid" to sid, "ssid" to ssid)

    override suspend fun reqManageItemsState(roomId: Long, uid: Long): VoiceTextEntity? =
        call(2647, VoiceTextEntity::class.java, "roomNo" to roomId, "uid" to uid)

    override fun roomHourRankListChangeBroadcast(data: SmartObserverResult<String>): String =
        listen(6188, 2763, String::class.java, data)

    override fun doubleAvatarBroadcast(): ReceiveChannel<DoubleAvatarRsp>? {
        // With an UNLIMITED buffer, trySend never fails for lack of room, so each DoubleAvatarRsp
        // the observer gets is queued for the receiver. The String returned by listen is not kept.
        val channel = Channel<DoubleAvatarRsp>(Channel.UNLIMITED)
        listen(6188, 3030, DoubleAvatarRsp::class.java, object : SmartObserverResult<DoubleAvatarRsp> {
            override fun onNext(t: DoubleAvatarRsp) {
                channel.trySend(t)
            }
        })
        return channel
    }

    override fun roomRankingListChangeBroadcast(result: SmartObserverResult<RoomRankingChangeBroadcastInfo>): String =
        listen(6188, 2762, RoomRankingChangeBroadcastInfo::class.java, result)

    override fun roomNewRedPackageBroadcast(result: SmartObserverResult<String>): String =
        listen(6988, 1001, String::class.java, result)

    override fun heartBroadcast(smartObserverResult: SmartObserverResult<HeartWallRsp>): String =
        listen(MAX, 2525, HeartWallRsp::class.java, smartObserverResult)

    override fun seatInfoBroadCast(smartObserverResult: SmartObserverResult<SkillSeatInfoEntity>): String =
        listen(6188, 1382, SkillSeatInfoEntity::class.java, smartObserverResult)

    override fun messageBroadCast(smartObserverResult: SmartObserverResult<String>): String =
        listen(6188, 1411, String::class.java, smartObserverResult)

    override fun userTipsBroadCast(smartObserverResult: SmartObserverResult<String>): String =
        listen(6188, 1413, String::class.java, smartObserverResult)

    override fun roomManagerChangeBroadcast(smartObserverResult: SmartObserverResult<String>): String =
        listen(MAX, 2641, String::class.java, smartObserverResult)

    override fun waitListBroadCast(smartObserverResult: SmartObserverResult<String>): String =
        listen(6188, 1417, String::class.java, smartObserverResult)

    /**
     * A null reply becomes IllegalStateException here and in the two queries below, so these never
     * return null. If wrapped in safeRequest, the exception is logged and null results.
     */
    override suspend fun obtainSeatWaitList(ssid: Long): WaitListEntity =
        call(1408, WaitListEntity::class.java, "ssid" to ssid) ?: throw IllegalStateException("no reply to obtainSeatWaitList")

    override suspend fun queryRoomOwAndManagerList(roomNo: Long): RoomOwAndManagerListRsp =
        call(2645, RoomOwAndManagerListRsp::class.java, "roomNo" to roomNo)
            ?: throw IllegalStateException("no reply to queryRoomOwAndManagerList")

    override suspend fun queryHeartWall(sid: Long, ssid: Long): HeartWallRsp =
        call(2521, HeartWallRsp::class.java, "sid" to sid, "ssid" to ssid) ?: throw IllegalStateException("no reply to queryHeartWall")

    override fun compereGreetInfoBroadCast(smartObserverResult: SmartObserverResult<String>): String =
        listen(6688, 6666, String::class.java, smartObserverResult)

    /**
     * The uid list goes as one parameter, and the reply comes back undecoded as a String, or null
     * when there is none.
     */
    override suspend fun batchQueryUserManagerRole(roomNo: Long, uids: List<Long>): String? =
        call(2643, String::class.java, "roomNo" to roomNo, "uids" to uids)

    override fun roomInviteUpSeatBroadcast(result: SmartObserverResult<RoomInviteUpSeatBroadcastInfo>): String =
        listen(6688, 2822, RoomInviteUpSeatBroadcastInfo::class.java, result)

    override fun roomSeatSvgaBroadcast(result: SmartObserverResult<String>): String =
        listen(6688, 2830, String::class.java, result)

    /**
     * APP_ID goes with every call and listen; MAX is the max for every call and for the heart and
     * manager-change broadcasts.
     */
    companion object {
        const val APP_ID = 1
        const val MAX = 6288
    }
}
