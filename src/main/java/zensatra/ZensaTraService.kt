package zensatra

import com.yy.core.room.protocol.BaseEntity

/**
 * The skill-room seat service (implemented by ZensaTraCoreImpl, found through Darts): who sits
 * where, the seat mode (1 free, 2 order) and the user's role in the room.
 */
interface ZensaTraService {
    fun meInSeat(): Boolean
    fun meIsCompere(): Boolean
    fun meIsManager(): Boolean
    fun getUserManagerType(uid: Long): Int
    fun getSeatMode(): Int
    suspend fun updateSeatMode(mode: Int?): BaseEntity?
}
