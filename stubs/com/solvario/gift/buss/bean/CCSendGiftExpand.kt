// Stand-in for the gift library's send data: what a sent gift carries beyond the gift (sender,
// receivers, room and channel, combo and PK fields), as the sender's side fills it; the receiving
// side marks whether the gift is a skill card and was sent in the current channel.
package com.solvario.gift.buss.bean

class CCSendGiftExpand {
    class Receiver(val targetUid: Long)

    var roomOwnerUid = 0L
    var sendUid = 0L
    var sendNick: String? = null
    var nobleId = 0
    var sendAvatar: String? = null
    var sendPos = 0
    var receivers: List<Receiver> = emptyList()
    var unSupportCombo = 0
    var comboInfo: Any? = null
    var graffitiSvgaUrl: String? = null
    var h5Expand: String? = null
    var dating = false
    var roomType = 0
    var subRoomType = 0
    var roomClass = 0
    var roomTypeId = 0
    var playType = 0
    var topASid = 0L
    var topSid = 0L
    var subSid = 0L
    var skillcardPkNum = 0L
    var skillcardPkType = 0
    var origPropId: Long? = null
    var isSkillCard = false
    var isInCurrentChannel = false
}
