/*
 * A Retrofit endpoint that posts an OpenPkReq body to pk/open and returns the PkState reply as an
 * RxJava Single.
 */
package com.yy.dreamer.zensatra.ui.components.menu

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 团战测试接口：开启或关闭本房间的团战
 */
interface PkApi {
    @POST("pk/open")
    fun openPk(@Body req: OpenPkReq): Single<PkState>
}

data class OpenPkReq(val roomId: Long, val open: Int)

data class PkState(val result: Int = 0, val msg: String? = null)
