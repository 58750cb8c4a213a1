package com.yy.dreamer.obbevia.bind

import com.yy.mobile.repository.BaseDataEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The UGC room's bind-channel HTTP API (BindChannelRepository's API class).
 */
interface EffectTextUtils {
    @POST("web/channel/ugc/bindChannel")
    fun bindChannel(@Body req: BindReq): Call<BaseDataEntity>
}
