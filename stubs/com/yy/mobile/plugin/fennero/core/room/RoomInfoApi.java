// Stand-in for the host's room-info HTTP API (Retrofit): contract info of seat users.
package com.yy.mobile.plugin.fennero.core.room;

import com.yy.mobile.plugin.fennero.core.entity.UserContractEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RoomInfoApi {
    @GET("web/channel/skillcard/room/contract/public/query")
    Observable<UserContractEntity> getUserContractRoomInfo(@Query("uids") String uids, @Query("sid") long sid, @Query("ssid") long ssid);
}
