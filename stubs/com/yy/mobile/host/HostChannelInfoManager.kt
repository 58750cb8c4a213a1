// Stand-in for the host's channel-info manager: the current channel from the host's channel SDK
// (HostChannel), its speak mode (free unless set; a change is told with
// RoomClientUpdateMobileChannelInfoArgs), the logged-in user's role and rights there (voice
// disabled by a manager, free voice); closeSyriRel closes the user's mic (MicStateInfoEvent); the
// channel's name and online counts from the channel SDK.
package com.yy.mobile.host

import alvorio.MicStateInfoEvent
import channelinfo.ChannelInfoManager
import com.yy.core.channel.ChannelInfo
import com.yy.core.channel.ChannelUserPowerInfo
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.dreamer.bottomsheet.action.MicToggleAction
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginHelper

object HostChannelInfoManager : ChannelInfoManager {
    @Volatile
    var speakModal = MobileChannelInfo.SpeakModal.Free
        set(value) {
            field = value
            EventCenter.getDefault().post(RoomClientUpdateMobileChannelInfoArgs(currentMobileChannelInfo))
        }

    override fun getCurrentChannelInfo(): ChannelInfo = HostChannel.getCurrentChannel() ?: ChannelInfo()

    override fun getCurrentMobileChannelInfo(): MobileChannelInfo = MobileChannelInfo(speakModal)

    override fun getCurrentLoginUserRoleForSDK(): Int = HostChannel.roleOf(LoginHelper.getUid())

    override fun getCurrentChannelLoginUserPowerInfo(): ChannelUserPowerInfo {
        val uid = LoginHelper.getUid()
        return ChannelUserPowerInfo(uid in HostChannel.disabledVoice, HostChannel.freeVoice, mapOf(currentSubSid to HostChannel.roleOf(uid)))
    }

    override fun getCurrentTopSid(): Long = HostChannel.currentTopSid

    override fun getCurrentSubSid(): Long = HostChannel.currentSubSid

    override fun getCurrentRoomName(): String = getCurrentChannelInfo().channelName

    override fun getSubChannelOnlineCount(subSid: Long): Int = HostChannel.onlineCount(subSid)

    override fun closeSyriRel() {
        MicToggleAction.micOpen = false
        EventCenter.getDefault().post(MicStateInfoEvent(isOpen = 0))
    }
}
