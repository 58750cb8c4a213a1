package com.yy.dreamer.zensatra.ui.components.menu

import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The room's plays: whether the user may open one now, and the more sheet's play entries of a room.
 */
interface PlayBizApi {
    @GET("web/channel/skillcard/play/public/canPlay")
    fun canPlay(@Query("playType") playType: String, @Query("ssid") ssid: Long): Single<BaseEntity>

    @GET("web/channel/skillcard/play/public/entrances")
    fun queryPlayBiz(
        @Query("familyId") familyId: String?,
        @Query("roomId") roomId: String?,
        @Query("ticket") ticket: String?,
    ): Single<List<PlayEntranceBean>>
}
