/*
 * Answers the chat presenter's seat queries by passing each one straight through to
 * ZensaTraService and returning its result unchanged.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import channelchat.ChannelChatPresenter
import zensatra.ZensaTraService
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import locator.ServiceLocator
import java.util.concurrent.ConcurrentHashMap

/**
 * Every seat query goes to ZensaTraService, looked up on each call, so no service reference is
 * held here.
 */
class ZensaTraSeatPositionProvider : ChannelChatPresenter {

    override fun getAllSeatPosition(): ConcurrentHashMap<Int, SeatPosition> {
        return ServiceLocator.get(ZensaTraService::class.java).getAllSeatPosition()
    }

    override fun getSeatOrder(uid: Long): Int {
        return ServiceLocator.get(ZensaTraService::class.java).getSeatOrder(uid)
    }

    override fun getSeatPositionByOrder(order: Int): SeatPosition {
        return ServiceLocator.get(ZensaTraService::class.java).getSeatPositionByOrder(order)
    }

    override fun getSeatPositionByOrderList(orderList: MutableList<Int>): MutableList<SeatPosition> {
        // toMutableList copies the Int list into a new MutableList<Number> to match the service's
        // parameter type, so the caller's own list is not handed on.
        return ServiceLocator.get(ZensaTraService::class.java).getSeatPositionByOrderList(orderList.toMutableList<Number>())
    }


}
