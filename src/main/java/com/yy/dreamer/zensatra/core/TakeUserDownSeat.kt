package com.yy.dreamer.zensatra.core

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast
import app.model.resource.SeatDownEvent
import coroutine.awaitResult

import kotlinx.coroutines.CoroutineScope

/**
 * Take user down from the seat.
 * - When the request succeeded, post [SeatDownEvent]; when [showToast] is also set, show
 *   "已下座" for oneself, otherwise "已将用户抱下座位".
 * - When [showToast] is set and the request failed, show the response message, or
 *   "下座失败" / "抱下座失败" when there is none.
 */
internal suspend fun takeUserDownSeat(
    scope: CoroutineScope, showToast: Boolean, uid: Long,
    isMeDownSeat: Boolean, subSid: Long
) {
    // A null response and a response that is not successful both take the failure branch. When
    // there is no response, the default failure text is used.
    val takeSeatDownRsp: BaseEntity? = awaitResult(scope) { requestDownSeat(subSid, uid) }
    Logger.info("ZensaTraCoreImpl", "takeUserDownSeat rsp->$takeSeatDownRsp")
    // SeatDownEvent is posted on success whether or not a toast is shown.
    if (takeSeatDownRsp?.isSuccess() == true) EventBus.getDefault().post(SeatDownEvent(uid, isMeDownSeat))
    if (showToast) Toast.show(
        when {
            takeSeatDownRsp?.isSuccess() == true -> {
                if (isMeDownSeat) "已下座" else "已将用户抱下座位"
            }
            else -> takeSeatDownRsp?.msg ?: if (isMeDownSeat) "下座失败" else "抱下座失败"
        }
    )
}
