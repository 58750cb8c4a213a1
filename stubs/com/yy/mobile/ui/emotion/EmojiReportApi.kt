// Stand-in for the host's emoji-report HTTP API (Retrofit): reports a dynamic emoji sent in a channel.
package com.yy.mobile.ui.emotion

import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface EmojiReportApi {
    @GET("emoji/report")
    fun reportEmoji(@Query("tabId") tabId: Int, @Query("id") id: Int, @Query("topSid") topSid: Long, @Query("subSid") subSid: Long): Observable<BaseEntity>
}
