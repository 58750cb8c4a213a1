package com.yy.dreamer.zensatra

import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.core.room.protocol.BaseEntity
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
