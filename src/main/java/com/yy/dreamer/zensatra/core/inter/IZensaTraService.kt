/*
 * Declares the zensatra room protocol used by the room plugin: request calls for seats (taking and
 * leaving a seat, the wait list, seat mode and name, seat info), calls for moderation (kicking,
 * enabling or disabling text and voice, manager and owner queries), and broadcast subscriptions
 * for rankings, hearts, seats, messages, red packages, greetings and invites. No method has a
 * body, so the Smart layer that reads the annotations decides how each request is sent and each
 * broadcast is delivered. Requests identify the room either by ssid/sid or by roomNo, according to
 * the wire key each one uses.
 */
package com.yy.dreamer.zensatra.core.inter

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.AlleLia2
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.core.yyp.smart.anotation.SmartUri2
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.dreamer.zensatra.core.entity.DoubleAvatarRsp
import com.yy.dreamer.zensatra.core.entity.MeIsManagerRsp
import com.yy.dreamer.zensatra.core.entity.RoomInviteUpSeatBroadcastInfo
import com.yy.dreamer.zensatra.core.entity.VoiceTextEntity
import com.yy.dreamer.zensatra.entity.RoomOwAndManagerListRsp
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SkillSeatInfoEntity
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingChangeBroadcastInfo

import io.reactivex.Observable

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Protocol calls declared through Smart annotations: SmartUri2 methods suspend, the SmartUri one
 * returns an Observable, and AlleLia methods take an observer result. The string given to
 * each SmartParam is the wire key, so renaming a Kotlin parameter (roomId for "roomNo") leaves the
 * request unchanged.
 */
interface IZensaTraService {

    /**
     * Sends the sub-channel, the target seat order and the user; the result is a nullable
     * BaseEntity, so a caller must handle null, as it must for every BaseEntity call below.
     */
    @SmartUri2(appId = 1, max = 6288, req = 1400, rsp = 1401)
    suspend fun upToSeat(
        @SmartParam("ssid") ssid: Long, @SmartParam("seatOrder") seatOrder: Int,
        @SmartParam("uid") uid: Long
    ): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 1402, rsp = 1403)
    suspend fun downSeat(@SmartParam("ssid") ssid: Long, @SmartParam("uid") uid: Long): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 1404, rsp = 1405)
    suspend fun removeUserInWaitList(
        @SmartParam("ssid") ssid: Long,
        @SmartParam("uid") uid: Long
    ): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 2659, rsp = 2660)
    suspend fun kickOff(
        @SmartParam("roomNo") roomId: Long,
        @SmartParam("uid") uid: Long,
        @SmartParam("seconds") seconds: Int
    ): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 1406, rsp = 1407)
    suspend fun updateSeatMode(
        @SmartParam("ssid") subSid: Long,
        @SmartParam("seatMode") seatMode: Int?
    ): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 1418, rsp = 1419)
    suspend fun updateSeatName(
        @SmartParam("ssid") subSid: Long,
        @SmartParam("seatOrder") seatOrder: Int,
        @SmartParam("name") name: String
    ): BaseEntity?


    @SmartUri2(appId = 1, max = 6288, req = 2657, rsp = 2658)
    suspend fun disableText(
        @SmartParam("roomNo") roomId: Long, @SmartParam("uid") uid: Long
    ): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 2655, rsp = 2656)
    suspend fun enableText(
        @SmartParam("roomNo") roomId: Long, @SmartParam("uid") uid: Long
    ): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 2651, rsp = 2652)
    suspend fun disableVoice(
        @SmartParam("roomNo") roomId: Long, @SmartParam("uid") uid: Long
    ): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 2649, rsp = 2650)
    suspend fun enableVoice(
        @SmartParam("roomNo") roomId: Long, @SmartParam("uid") uid: Long
    ): BaseEntity?

    @SmartUri2(appId = 1, max = 6288, req = 1381, rsp = 1382)
    suspend fun obtainSeatInfo(
        @SmartParam("ssid") ssid: Long
    ): SkillSeatInfoEntity?

    @SmartUri(appId = 1, max = 6288, req = 2661, rsp = 2662)
    fun preobtainSeatInfo(
        @SmartParam("sid") sid: Long, @SmartParam("ssid") ssid: Long
    ): Observable<SkillSeatInfoEntity>


    /**
     * Unlike the seat calls, which send only ssid, this one sends both sid and ssid, and it
     * returns a typed MeIsManagerRsp that may be null.
     */
    @SmartUri2(appId = 1, max = 6288, req = 1414, rsp = 1415)
    suspend fun meIsManager(
        @SmartParam("sid") sid: Long,
        @SmartParam("ssid") ssid: Long
    ): MeIsManagerRsp?


    @SmartUri2(appId = 1, max = 6288, req = 2647, rsp = 2648)
    suspend fun reqManageItemsState(
        @SmartParam("roomNo") roomId: Long, @SmartParam("uid") uid: Long
    ): VoiceTextEntity?

    @AlleLia(appId = 1, max = 6188, min = 2763)
    fun roomHourRankListChangeBroadcast(data: SmartObserverResult<String>): String

    /**
     * Unlike the other broadcasts, this one takes no observer result and returns a ReceiveChannel of
     * DoubleAvatarRsp that may be null.
     */
    @AlleLia2(appId = 1, max = 6188, min = 3030)
    fun doubleAvatarBroadcast(): ReceiveChannel<DoubleAvatarRsp>?

    @AlleLia(appId = 1, max = 6188, min = 2762)
    fun roomRankingListChangeBroadcast(result: SmartObserverResult<RoomRankingChangeBroadcastInfo>): String

    /**
     * The payload arrives as a raw String, so the receiver has to parse it.
     */
    @AlleLia(appId = 1, max = 6988, min = 1001)
    fun roomNewRedPackageBroadcast(result: SmartObserverResult<String>): String

    /**
     * Delivers the same HeartWallRsp type that queryHeartWall returns, so one handler can process
     * both a pushed and a queried heart wall.
     */
    @AlleLia(appId = 1, max = 6288, min = 2525, sync = false)
    fun heartBroadcast(smartObserverResult: SmartObserverResult<HeartWallRsp>): String

    /**
     * Delivers the SkillSeatInfoEntity type that obtainSeatInfo and preobtainSeatInfo also return.
     */
    @AlleLia(appId = 1, max = 6188, min = 1382, sync = false)
    fun seatInfoBroadCast(smartObserverResult: SmartObserverResult<SkillSeatInfoEntity>): String

    /**
     * Raw String payload, parsed by the receiver.
     */
    @AlleLia(appId = 1, max = 6188, min = 1411, sync = false)
    fun messageBroadCast(smartObserverResult: SmartObserverResult<String>): String

    /**
     * Raw String payload, parsed by the receiver.
     */
    @AlleLia(appId = 1, max = 6188, min = 1413, sync = false)
    fun userTipsBroadCast(smartObserverResult: SmartObserverResult<String>): String

    /**
     * This is the only broadcast in this interface declared with sync = true; the others set sync
     * = false or leave it at the annotation default.
     */
    @AlleLia(appId = 1, max = 6288, min = 2641, sync = true)
    fun roomManagerChangeBroadcast(smartObserverResult: SmartObserverResult<String>): String

    /**
     * Delivers a String, while obtainSeatWaitList returns a typed WaitListEntity, so pushed
     * wait-list updates need their own parsing.
     */
    @AlleLia(appId = 1, max = 6188, min = 1417, sync = false)
    fun waitListBroadCast(smartObserverResult: SmartObserverResult<String>): String

    /**
     * Its return type is non-null WaitListEntity, unlike the nullable BaseEntity calls, so Kotlin
     * callers do no null check on the result.
     */
    @SmartUri2(appId = 1, max = 6288, req = 1408, rsp = 1409)
    suspend fun obtainSeatWaitList(
        @SmartParam("ssid") ssid: Long
    ): WaitListEntity

    /**
     * Keyed by roomNo rather than ssid, declared with sync = false, and returning a non-null
     * RoomOwAndManagerListRsp.
     */
    @SmartUri2(appId = 1, max = 6288, req = 2645, rsp = 2646, sync = false)
    suspend fun queryRoomOwAndManagerList(
        @SmartParam("roomNo") roomNo: Long
    ): RoomOwAndManagerListRsp

    /**
     * Sends both sid and ssid and returns a non-null HeartWallRsp.
     */
    @SmartUri2(appId = 1, max = 6288, req = 2521, rsp = 2522)
    suspend fun queryHeartWall(
        @SmartParam("sid") sid: Long,
        @SmartParam("ssid") ssid: Long
    ): HeartWallRsp


    /**
     * Raw String payload, parsed by the receiver.
     */
    @AlleLia(appId = 1, max = 6688, min = 6666, sync = false)
    fun compereGreetInfoBroadCast(smartObserverResult: SmartObserverResult<String>): String


    /**
     * The whole uid list is sent under the single key "uids", and the answer comes back as a
     * nullable raw String rather than a typed entity, so the caller parses the roles itself.
     */
    @SmartUri2(appId = 1, max = 6288, req = 2643, rsp = 2644, sync = false)
    suspend fun batchQueryUserManagerRole(
        @SmartParam("roomNo") roomNo: Long,
        @SmartParam("uids") uids: List<Long>
    ): String?

    @AlleLia(appId = 1, max = 6688, min = 2822)
    fun roomInviteUpSeatBroadcast(result: SmartObserverResult<RoomInviteUpSeatBroadcastInfo>): String

    /**
     * Raw String payload, parsed by the receiver.
     */
    @AlleLia(appId = 1, max = 6688, min = 2830)
    fun roomSeatSvgaBroadcast(result: SmartObserverResult<String>): String

}
