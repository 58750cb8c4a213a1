// Stand-in for the host's seat-position provider (a misfit name): where the seats of the room's
// seat layout are, by seat order, and a user's seat order.
package channelchat

import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import java.util.concurrent.ConcurrentHashMap

interface ChannelChatPresenter {
    fun getAllSeatPosition(): ConcurrentHashMap<Int, SeatPosition>
    fun getSeatOrder(uid: Long): Int
    fun getSeatPositionByOrder(order: Int): SeatPosition
    fun getSeatPositionByOrderList(orderList: MutableList<Int>): MutableList<SeatPosition>
}
