// Stand-in for the gift library's link to the gift server (the host's protocol link, SmartFlyper):
// the gifts of a tab (the package tabs: what the user holds; the team tab: the skills, with the
// user's coupons), sending a gift, and the broadcast of a gift received in the room.
package com.solvario.gift.buss

import com.google.gson.Gson
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.gifttab.teamtab.DaShenSkillInfo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.bizmodel.login.LoginHelper
import tv.athena.gift.core.giftapi.bean.GiftInfo

object GiftServer {
    const val APP_ID = 1
    const val MAX = 6388
    const val REQ_GIFTS = 3301
    const val REQ_SEND = 3303
    const val CAST_RECEIVED = 3304

    class Item(val gift: GiftInfo = GiftInfo(), val count: Int = 0, val coupons: Long = 0)
    class ItemsReply(val result: Int = 0, val msg: String? = null, val data: List<Item>? = null)
    class Received(val gift: GiftInfo = GiftInfo(), val count: Int = 1, val expand: CCSendGiftExpand = CCSendGiftExpand())
    private class Reply(val result: Int = 0, val msg: String? = null)

    private val gson = Gson()

    fun gifts(tab: GiftTabEnum): List<GiftShowInfo> {
        val json = SmartFlyper.getInstance().requestJson(APP_ID, MAX, REQ_GIFTS, mapOf("tab" to tab.name, "uid" to LoginHelper.getUid()))
            ?: return emptyList()
        return gson.fromJson(json, ItemsReply::class.java).data.orEmpty().map {
            GiftShowInfo(it.gift, it.count, if (tab == GiftTabEnum.Team) DaShenSkillInfo(it.gift.propsId.toLong(), DaShenSkillInfo.CouponInfo(it.coupons)) else null)
        }
    }

    /** Sends [request]; null when the server took it, else why not. */
    fun send(request: CCSendGiftRequestWrapper): String? {
        val json = SmartFlyper.getInstance().requestJson(APP_ID, MAX, REQ_SEND, mapOf(
            "giftId" to request.gift.propsId, "count" to request.count, "fromPackage" to request.fromPackage,
            "expand" to gson.toJson(request.expand),
        )) ?: return "网络异常"
        val reply = gson.fromJson(json, Reply::class.java)
        return if (reply.result == 0) null else reply.msg ?: "赠送失败"
    }
}
