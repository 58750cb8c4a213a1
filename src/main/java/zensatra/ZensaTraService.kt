package zensatra

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.HeartWallRsp
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * The skill-room seat service (implemented by ZensaTraCoreImpl, found through Darts): the seats
 * (key 0 = compere), seat mode (1 free, 2 order), locks, wait list, roles, heart wall and rank, and
 * the seat actions. Callers also name it `ChannelDataApi` and under other packages; those imports
 * point here.
 */
interface ZensaTraService {

    // seats
    fun getCacheSeatListInfo(): ConcurrentHashMap<Int, SeatUser>
    fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>>
    fun getSeatUserIds(): List<Long>
    fun getSeatOrder(uid: Long): Int
    fun isInSeat(uid: Long): Boolean
    fun meInSeat(): Boolean
    fun getCompereUser(): SeatUser?
    fun getCompereUid(): Long
    fun meIsCompere(): Boolean
    fun hasEmptySeat(): Boolean
    fun getFirstEmptySeatIndexOrNull(): Int?
    fun isSeatLock(seatOrder: Int): Boolean
    fun isBoosSeat(seatOrder: Int): Boolean
    fun preloadSeatInfo(sids: Long, ssid: Long)

    // mode and value
    fun getSeatMode(): Int
    fun watchSeatModeChange(): Observable<Int>
    fun getSeatValueType(): SeatValueType
    fun watchSeatValueTypeChange(): Observable<SeatValueType>

    // positions on screen
    fun getAllSeatPosition(): ConcurrentHashMap<Int, SeatPosition>
    fun getSeatPositionByOrder(order: Int): SeatPosition?
    fun getSeatPositionByOrderList(orderList: MutableList<Number>): MutableList<SeatPosition>
    fun addOrUpdateSeatPosition(order: Int, position: SeatPosition)

    // wait list
    fun getCacheWaitUserList(): MutableList<WaitListEntity.User>
    fun watchSeatWaitListChange(): Observable<Boolean>
    fun meInSeatWaitList(): Boolean
    fun isShowWaitingRedDot(): Boolean

    // roles
    fun meIsRoomOw(): Boolean
    fun meIsManager(): Boolean
    fun userIsManager(uid: Long): Boolean
    fun getUserManagerType(uid: Long): Int
    fun hasManagerPower(uid: Long): Boolean
    fun hasGameSwitchPower(): Boolean
    fun watchManagerRoleChangeChange(): Observable<Boolean>

    // heart wall and rank
    fun getHeartWallRspByCache(): HeartWallRsp?
    fun getCacheRoomRankData(): RoomRankingInfo.Data?

    // actions
    fun selfUpToSeat(scope: CoroutineScope, seatOrder: Int?)
    fun selfDownSeat(scope: CoroutineScope, isAutoDown: Boolean = false, isFromMySong: Boolean = false)
    fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatIndex: Int, listener: UpSeatListener?, needToast: Boolean = true)
    fun takeUserDownSeat(scope: CoroutineScope, subSid: Long, uid: Long, isAutoDown: Boolean)
    fun unLockAndUpSeat(seatOrder: Int)
    fun changeSeatLock(seatOrder: Int)
    fun changeSeatUnLock(seatOrder: Int)
    fun inviteUpSeat(seatOrder: Int, uid: Long)
    fun inviteConfirm(op: Int)
    suspend fun updateSeatMode(mode: Int?): BaseEntity?
    suspend fun removeUserInWaitList(uid: Long): BaseEntity?
}
