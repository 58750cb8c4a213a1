package zensatra

import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

/**
 * The skill-room seat service (implemented by ZensaTraCoreImpl, found through Darts): the seats
 * (key 0 = compere), their locks and the user's role in the room.
 */
interface ZensaTraService {
    fun getCacheSeatListInfo(): ConcurrentHashMap<Int, SeatUser>
    fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>>
    fun isInSeat(uid: Long): Boolean
    fun isSeatLock(seatOrder: Int): Boolean
    fun meIsManager(): Boolean
}
