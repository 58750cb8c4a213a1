/*
 * Converts the seat map from ZensaTraService into the list shape sent to web pages. It is used by
 * the seat list bridge methods and the seat-change event.
 */
package app.zensatra.seatmapping

import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

abstract class SeatUserMapper {

    companion object {

        /**
         * The output always has exactly nine entries in seat order, with microState set to the
         * seat index, and keys outside 0 to 8 are ignored. For example, a map {0: A, 3: B} gives A
         * at 0, B at 3 and seven empty seats.
         */
        @JvmStatic
        fun toSeatUserList(seatMap: ConcurrentHashMap<Int, SeatUser>): List<com.yy.dreamer.zensatra.web.bean.SeatUser> {
            val arrayList = ArrayList<com.yy.dreamer.zensatra.web.bean.SeatUser>()
            for (i in 0 until 9) {
                val seatUser = seatMap[i]
                if (seatUser != null) {
                    arrayList.add(
                            com.yy.dreamer.zensatra.web.bean.SeatUser(
                                    uid = seatUser.uid,
                                    nickName = seatUser.flavorNick,
                                    headicon = seatUser.userAvatar,
                                    microState = i
                            )
                    )
                } else {
                    // An empty seat still gets an entry with uid 0 and blank name and icon, so
                    // list positions always match seat indices.
                    arrayList.add(
                            com.yy.dreamer.zensatra.web.bean.SeatUser(
                                    uid = 0,
                                    nickName = "",
                                    headicon = "",
                                    microState = i
                            )
                    )
                }
            }
            return arrayList
        }
    }

}
