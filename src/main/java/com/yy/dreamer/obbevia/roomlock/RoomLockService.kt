package com.yy.dreamer.obbevia.roomlock

import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The UGC room lock's HTTP API.
 */
class RoomLockService {
    interface RoomLockApi {
        /** Sets the room's password (encoded); an empty one removes the lock. */
        @GET("web/channel/skillcard/roomNo/ambiguous/setLock")
        fun setRoomLock(@Query("roomId") roomId: Long, @Query("pwd") pwd: String): Observable<BaseEntity>
    }
}
