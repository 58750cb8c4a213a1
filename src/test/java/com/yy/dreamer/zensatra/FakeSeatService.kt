package com.yy.dreamer.zensatra

import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.zensatra.UpSeatListener
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap
import zensatra.ZensaTraService

/** The seat service as the seat-service work will serve it, with the state a test sets. */
class FakeSeatService : ZensaTraService {
    var inSeat = false
    var compere = false
    var manager = false
    var managerType = 0
    var mode = 1
    var updateResult: BaseEntity? = BaseEntity(0, null)
    val modeUpdates = mutableListOf<Int?>()

    override fun meInSeat() = inSeat
    override fun meIsCompere() = compere
    override fun meIsManager() = manager
    override fun getUserManagerType(uid: Long) = managerType
    override fun getSeatMode() = mode
    var waiting = false
    override val compereUser: SeatUser? = null
    val seatList = BehaviorSubject.createDefault(ConcurrentHashMap<Int, SeatUser>())
    val waitList = BehaviorSubject.createDefault(false)
    val roleChange = BehaviorSubject.createDefault(false)
    val upSeatCalls = mutableListOf<Int?>()

    override fun isInSeat(uid: Long) = false
    override fun watchSeatListInfoChange(): Observable<ConcurrentHashMap<Int, SeatUser>> = seatList
    override fun meInSeatWaitList() = waiting
    override fun watchSeatWaitListChange(): Observable<Boolean> = waitList
    override fun meIsRoomOw() = false
    override fun hasManagerPower(uid: Long) = manager
    override fun hasGameSwitchPower() = compere
    override fun watchManagerRoleChangeChange(): Observable<Boolean> = roleChange
    override fun selfUpToSeat(scope: CoroutineScope, seatOrder: Int?) {
        upSeatCalls.add(seatOrder)
    }
    var emptySeat: Int? = 1
    override val cacheWaitUserList = mutableListOf<WaitListEntity.User>()
    override val firstEmptySeatIndexOrNull get() = emptySeat
    override fun hasEmptySeat() = emptySeat != null
    override fun watchSeatModeChange(): Observable<Int> = Observable.just(mode)
    override fun selfDownSeat(scope: CoroutineScope, isAutoDown: Boolean, isFromMySong: Boolean) {}
    override fun takeUserUpToSeat(scope: CoroutineScope, uid: Long, seatIndex: Int, listener: UpSeatListener?, needToast: Boolean) {}
    override suspend fun removeUserInWaitList(uid: Long): BaseEntity? = null
    override suspend fun updateSeatMode(mode: Int?): BaseEntity? {
        modeUpdates.add(mode)
        return updateResult
    }
}

/** Registers test services with Darts, as the plug-in's factories would. */
fun registerDarts(vararg services: Pair<Class<*>, Any>) {
    DartsApi.init(arrayOf(object : DartsFactory {
        override fun getDartsFactoryName() = "test"
        override fun getDartsMap(): Map<Class<*>, Darts> = services.associate { (cls, impl) -> cls to Darts(true) { impl } }
    }))
}
