/*
 * Supplies the send-gift checks and business fields for this room type. checkParams keeps only the
 * receivers that ZensaTraService reports as seated and says whether any remain. fillBussParams
 * then writes sender, receiver, combo and room details into the request's expand object. Both
 * methods ignore requests that are not CCSendGiftRequestWrapper.
 */
package com.yy.dreamer.zensatra.ui.components.quadelio

import zensatra.ZensaTraService
import pk.SeltaLixApi
import channelsid.ChannelSidService
import userinfo.UserInfoService
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.send.ComponentVisibilityArgs
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.config.MicControlCenter
import com.yy.mobile.plugin.fennero.core.config.RoomBizIdentityFactory
import roominfo.RoomInfoApi
import locator.ServiceLocator

class ZensaTraSendGiftParams : ComponentVisibilityArgs {
    private fun getBizIdentity(): MicControlCenter {
        return ServiceLocator.get(RoomBizIdentityFactory::class.java).create()
    }

    /**
     * Returns 0 only when isMultiple is false and supportCombo is true. For example, isMultiple
     * true with supportCombo true still gives 1.
     */
    private fun getUnSupportComboFlag(info: CCSendGiftRequestWrapper): Int {
        val supportCombo = !info.isMultiple && info.supportCombo
        return if (supportCombo) 0 else 1
    }

    override fun checkParams(request: BaseSendGiftRequest): Pair<Boolean, List<CCSendGiftExpand.Receiver>> {
        val resultList = mutableListOf<CCSendGiftExpand.Receiver>()
        // Any other request type yields (false, empty list).
        if (request is CCSendGiftRequestWrapper) {
            request.receivers.forEach {
                val ret = ServiceLocator.get(ZensaTraService::class.java).isInSeat(it.targetUid)
                if (ret) {
                    resultList.add(it)
                }
            }
        }
        // The Boolean is true exactly when at least one receiver is seated. Duplicate receivers
        // are kept as they appear.
        return Pair(resultList.size > 0, resultList)
    }

    override fun fillBussParams(params: BaseSendGiftRequest) {
        if (params is CCSendGiftRequestWrapper) {
            // The MicControlCenter becomes the receiver inside this block, so getCurrentRoom()
            // below is called on it.
            with(getBizIdentity()) {
                val expand = params.getExpand()
                expand.roomOwnerUid = ServiceLocator.get(RoomInfoApi::class.java).roomOwUid
                expand.sendUid = LoginHelper.getSendUid()
                val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java)
                // Without the service or a cached entry, the nick, noble id and avatar keep
                // whatever the expand already held.
                userInfoService?.getCacheUserInfo(expand.sendUid)?.let {
                    expand.sendNick = it.yyNick
                    expand.nobleId = it.nobleMsg.nobleId
                    expand.sendAvatar = it.avatar
                }
                expand.sendPos = params.sendPos
                expand.receivers = params.getReceivers()
                // Qualified so the call goes to this class's own method rather than resolving
                // against the with-receiver.
                expand.unSupportCombo = this@ZensaTraSendGiftParams.getUnSupportComboFlag(params)
                expand.comboInfo = null
                expand.graffitiSvgaUrl = ""
                expand.h5Expand = params.getH5Expand()
                expand.dating = true

                expand.roomType = getCurrentRoom().roomType.id
                expand.subRoomType = getCurrentRoom().subRoomType
                val roomTag = ServiceLocator.get(RoomInfoApi::class.java).cachedRoomDetailInfo?.roomTag
                // A missing room tag gives roomClass 0 and roomTypeId -1.
                expand.roomClass = roomTag?.roomTagGroupValue ?: 0
                expand.roomTypeId = roomTag?.roomTagId ?: -1
                expand.playType = 0
                expand.topASid = ServiceLocator.get(ChannelSidService::class.java).getCurrentTopASid()
                expand.topSid = ServiceLocator.get(RoomInfoApi::class.java).roomTopSid
                expand.subSid = ServiceLocator.get(RoomInfoApi::class.java).roomSubSid

                // The PK round and type are set only when SeltaLixApi is available.
                DartsApi.getDartsNullable(SeltaLixApi::class.java)?.let {
                    expand.skillcardPkNum = it.acrossHallRoundId()
                    expand.skillcardPkType = it.acrossHallType()
                }
            }
        }
    }

}
