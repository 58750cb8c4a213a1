// Stand-in for the gift library's send params (a misfit name): the room's check of a request's
// receivers (which may get it) and its filling of the request's send data.
package com.solvario.gift.buss.send

import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest

interface ComponentVisibilityArgs {
    fun checkParams(request: BaseSendGiftRequest): Pair<Boolean, List<CCSendGiftExpand.Receiver>>
    fun fillBussParams(params: BaseSendGiftRequest)
}
