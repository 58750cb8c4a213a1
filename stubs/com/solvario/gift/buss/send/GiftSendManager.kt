// Stand-in for the gift library's send manager: a request goes through the room's registered send
// params (receivers kept, data filled), then to the gift server; a toast tells a refusal.
package com.solvario.gift.buss.send

import com.solvario.gift.buss.GiftServer
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.Toast

object GiftSendManager {
    @Volatile
    private var params: ComponentVisibilityArgs? = null

    fun register(params: ComponentVisibilityArgs) {
        this.params = params
    }

    fun unregister() {
        params = null
    }

    fun send(request: CCSendGiftRequestWrapper) {
        params?.let { params ->
            val (ok, receivers) = params.checkParams(request)
            if (!ok) return Toast.show("只能送给麦上用户")
            request.receivers = receivers
            params.fillBussParams(request)
        }
        Logger.info("GiftSendManager", "send ${request.gift.name} x${request.count} to ${request.receivers.map { it.targetUid }}")
        GiftServer.send(request)?.let { Toast.show(it) }
    }
}
