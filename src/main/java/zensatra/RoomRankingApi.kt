package zensatra

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomRankingInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The skill room's contribution and hour rank (HTTP).
 */
interface RoomRankingApi {
    @GET
    fun queryRoomRankInfo(@Url url: String, @Query("roomId") roomId: Long): Observable<RoomRankingInfo>
}
