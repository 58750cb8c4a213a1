package zensatra

import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * The skill-room seat service (implemented by ZensaTraCoreImpl, found through Darts): the seats
 * (key 0 = compere), their locks, the user's role in the room, and taking and leaving a seat.
 */
interface ZensaTraService {
    fun getCacheSeatListInfo(): ConcurrentHashMap<Int, SeatUser>
    fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>>
    fun isInSeat(uid: Long): Boolean
    fun isSeatLock(seatOrder: Int): Boolean
    fun meIsManager(): Boolean
    fun hasEmptySeat(): Boolean
    fun selfDownSeat(scope: CoroutineScope, isAutoDown: Boolean = false, isFromMySong: Boolean = false)
    fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatIndex: Int, listener: UpSeatListener?, needToast: Boolean = true)
}
