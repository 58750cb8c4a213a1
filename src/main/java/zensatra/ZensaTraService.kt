package zensatra

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * The skill-room seat service (implemented by ZensaTraCoreImpl, found through Darts): who sits
 * where (key 0 = compere), the wait list, the seat mode (1 free, 2 order), the user's role in the
 * room and the user's own seat actions. Callers also import it as skillroomcore.ZensaTraService,
 * seat.ZensaTraService, channelrole.SkillRoomService and
 * channeldata.ChannelDataApi.
 */
interface ZensaTraService {
    // seats
    fun meInSeat(): Boolean
    fun isInSeat(uid: Long): Boolean
    val compereUser: SeatUser?
    fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>>

    fun hasEmptySeat(): Boolean
    val firstEmptySeatIndexOrNull: Int?

    // wait list
    val cacheWaitUserList: List<WaitListEntity.User>
    fun meInSeatWaitList(): Boolean
    fun watchSeatWaitListChange(): Observable<Boolean>

    // roles
    fun meIsCompere(): Boolean
    fun meIsManager(): Boolean
    fun meIsRoomOw(): Boolean
    fun getUserManagerType(uid: Long): Int
    fun hasManagerPower(uid: Long): Boolean
    fun hasGameSwitchPower(): Boolean
    fun watchManagerRoleChangeChange(): Observable<Boolean>

    // mode and actions
    fun getSeatMode(): Int
    fun watchSeatModeChange(): Observable<Int>
    suspend fun updateSeatMode(mode: Int?): BaseEntity?
    fun selfUpToSeat(scope: CoroutineScope, seatOrder: Int?)
    fun selfDownSeat(scope: CoroutineScope, isAutoDown: Boolean = false, isFromMySong: Boolean = false)
    fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatIndex: Int, listener: UpSeatListener?, needToast: Boolean = true)
    suspend fun removeUserInWaitList(uid: Long): BaseEntity?
}
