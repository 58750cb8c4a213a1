package zensatra

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import kotlinx.coroutines.CoroutineScope

/**
 * The seat actions of [ZensaTraService] (Kotlin, for the default arguments, the argument names
 * callers pass and the suspend calls).
 */
interface ZensaTraSeatActions {
    fun selfUpToSeat(scope: CoroutineScope, requestedSeat: Int?)
    fun selfDownSeat(scope: CoroutineScope, isAutoDown: Boolean = false, isFromMySong: Boolean = false)
    fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatIndex: Int, listener: UpSeatListener?, needToast: Boolean = true)
    fun takeUserDownSeat(scope: CoroutineScope, subSid: Long, uid: Long, isAutoDown: Boolean)
    fun unLockAndUpSeat(requestedSeat: Int)
    suspend fun updateSeatMode(mode: Int?): BaseEntity?
    suspend fun removeUserInWaitList(uid: Long): BaseEntity?
    suspend fun updateSeatName(seatOrder: Int, name: String): BaseEntity?
}
