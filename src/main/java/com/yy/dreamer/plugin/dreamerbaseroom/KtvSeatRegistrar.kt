/*
 * Registers one seat provider per room type with KtvInitHelper, so KTV code can ask who holds the
 * first mic, who may sing, whether the current user is a manager, and which seat fragment to
 * build. SKILL_ROOM answers from ZensaTraService and falls back to 0 or false when that service is
 * absent. PC_ROOM answers from ElvoDexService's mic queue and the room manager. Nothing is
 * registered until registerSeatComponents is called.
 */
package com.yy.dreamer.plugin.dreamerbaseroom

import zensatra.ZensaTraService
import androidx.fragment.app.Fragment
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.baseroom.common.ktv.KtvInitHelper
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatFragmentProvider
import com.yy.dreamer.baseroom.common.ktv.seat.KtvSeatType
import com.yy.dreamer.baseroom.common.ktv.seat.ElvoDexKtvSeatComponent
import com.yy.dreamer.zensatra.ui.components.ktv.ZensaTraKtvSeatComponent
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexService
import com.yy.mobile.plugin.fennero.core.room.RoomManagerProvider
import locator.ServiceLocator
import tv.athena.util.CommonUtils

abstract class KtvSeatRegistrar {

    companion object {
        /**
         * JvmStatic lets Java callers invoke KtvSeatRegistrar.registerSeatComponents() without
         * going through Companion.
         */
        @JvmStatic
        fun registerSeatComponents() {
            KtvInitHelper.registerSeatFactory(KtvSeatType.SKILL_ROOM, object : KtvSeatFragmentProvider {
                // Uid of the seat at index 0 of the cached seat list, or 0 when the service or
                // that entry is missing.
                override fun getFirstMicUid(): Long =
                    DartsApi.getDartsNullable(ZensaTraService::class.java)?.getCacheSeatListInfo()?.get(0)?.uid ?: 0

                // False when no ZensaTraService is available.
                override fun hasSingerPower(uid: Long): Boolean =
                    DartsApi.getDartsNullable(ZensaTraService::class.java)?.isInSeat(uid) ?: false

                // False when no ZensaTraService is available.
                override fun meIsManager(): Boolean =
                    DartsApi.getDartsNullable(ZensaTraService::class.java)?.meIsManager() ?: false

                // Builds a new fragment on every call.
                override fun createSeatFragment(): Fragment =
                    ZensaTraKtvSeatComponent()
            })
            KtvInitHelper.registerSeatFactory(KtvSeatType.PC_ROOM, object : KtvSeatFragmentProvider {
                // Returns the head of the current mic queue, or 0 when the queue is empty. For
                // example, a queue of [42, 7] gives 42.
                override fun getFirstMicUid(): Long =
                    ServiceLocator.getService(ElvoDexService::class.java).currentMicQueue
                        .let { if (!CommonUtils.isEmpty(it)) it.first() else 0L }

                // Only the uid at the head of the mic queue may sing. When the queue is empty,
                // only uid 0 gets true.
                override fun hasSingerPower(uid: Long): Boolean =
                    uid == getFirstMicUid()

                // Checks the logged-in user's uid against the current room manager.
                override fun meIsManager(): Boolean =
                    RoomManagerProvider.getRoomManager().isManager(LoginHelper.getMyUid())

                override fun createSeatFragment(): Fragment =
                    ElvoDexKtvSeatComponent()
            })
        }
    }
}
