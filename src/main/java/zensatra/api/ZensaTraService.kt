package zensatra.api

import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.zensatra.core.entity.OpZensaTraInfo
import com.yy.dreamer.zensatra.core.entity.RoomSeatSvgaConfig
import com.yy.dreamer.zensatra.floatbutton.GreetChatEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 技能房服务接口
 */
interface ZensaTraService {

    /**
     * 房间内添加房管
     */
    @POST("web/channel/skillcard/room/manager/internal/add")
    fun addRoomManagerMember(@Body req: OpZensaTraInfo): Observable<BaseEntity>

    /**
     * 房间内删除房管
     */
    @POST("web/channel/skillcard/room/manager/internal/delete")
    fun deleteRoomManagerMember(@Body req: OpZensaTraInfo): Observable<BaseEntity>

    /**
     * 房间内设置房间密码
     */
    @GET("/web/channel/skillcard/roomNo/ambiguous/setLock")
    fun setRoomLock(@Query("roomId") roomId: Long, @Query("pwd") pwd: String): Observable<BaseEntity>

    /**
     * 解锁麦位并上麦
     */
    @GET("/web/channel/skillcard/room/seat/ambiguous/unLockAndSeat")
    fun unLockAndUpSeat(@Query("roomId") roomId: Long, @Query("seatOrder") seatOrder: Int): Observable<BaseEntity>

    /**
     * 邀请上麦 - 确认
     */
    @GET("/web/channel/skillcard/room/seat/ambiguous/inviteComfirm")
    fun inviteConfirm(@Query("roomId") roomId: Long, @Query("op") operation: Int): Observable<BaseEntity>

    /**
     * 邀请上麦 - 邀请
     */
    @GET("/web/channel/skillcard/room/seat/ambiguous/invite")
    fun inviteUpSeat(@Query("roomId") roomId: Long, @Query("seatOrder") seatOrder: Int, @Query("uid") uid: Long): Observable<BaseEntity>

    /**
     * 房间场景 切换麦位锁定
     */
    @GET("/web/channel/skillcard/room/seat/ambiguous/changeLock")
    fun changeSeatLock(@Query("roomId") roomId: Long, @Query("seatOrder") seatOrder: Int, @Query("op") operation: Int): Observable<BaseEntity>

    /**
     * 切换房间视频模式
     */
    @GET("/web/channel/skillcard/room/ambiguous/changeVideoMode")
    fun changeVideoMode(@Query("roomId") roomId: Long, @Query("mode") mode: Int): Observable<BaseEntity>

    /**
     * 房间场景 拉取麦位上svga资源
     */
    @GET("/web/channel/skillcard/room/seat/public/getRoomSeatSvga")
    fun getRoomSeatSvga(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<RoomSeatSvgaConfig>

    /**
     * 判断主播是否支持显示打招呼
     * @param uid  		主播UID
     */
    @GET("web/channel/skillcard/anchor/support/internal/show")
    fun isSupportGreetChat(
        @Query("uid") uid: Long
    ): Observable<GreetChatEntity>

    /**
     * 重置魅力值
     */
    @GET("web/channel/skillcard/internal/charm/reset")
    fun resetCharm(@Query("sid") sid: Long, @Query("ssid") ssid: Long): Observable<BaseEntity>

    /**
     * 组队tab显隐开关
     */
    @GET("web/channel/skillcard/play/public/canPlay")
    fun getTeamTabSwitch(
        @Query("ssid") ssid: Long,
        @Query("playType") playType: String = "TEAM_UP"
    ): Observable<BaseEntity>
}
