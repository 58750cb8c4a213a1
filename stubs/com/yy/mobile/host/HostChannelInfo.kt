// Stand-in for the host's channel-info and live-slide services: users from the host's user store,
// the channel (the empty one when in none), the logged-in user's role there, its name, online
// counts and speak mode from the host's channel SDK; no role icons (they are host art).
package com.yy.mobile.host

import channelinfo.ChannelInfoService
import com.yy.core.channel.ChannelInfo
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.user.bean.ZyUserInfo
import com.yy.dreamer.usercard.usercard.UserModel
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.LiveSlideManager
import channelcore.ChannelInfoService as TopChannelInfoService

object HostChannelInfo : ChannelInfoService, LiveSlideManager {
    override fun getCurrentCacheChannelUserInfo(uid: Long?): ZyUserInfo? = uid?.let { UserModel.users[it] }

    override fun getCurrentChannelInfo(): ChannelInfo = HostChannel.getCurrentChannel() ?: ChannelInfo()

    override val currentLoginUserRoleForSDK: Int get() = HostChannel.roleOf(LoginHelper.getUid())

    override val currentSubSid: Long get() = HostChannel.currentSubSid

    override val currentRoomName: String get() = getCurrentChannelInfo().channelName

    override fun getSubChannelOnlineCount(subSid: Long): Int = HostChannel.onlineCount(subSid)

    override val currentMobileChannelInfo: MobileChannelInfo get() = HostChannel.mobileChannelInfo

    override fun getIcon(roleType: Int, subRoleType: Int, channelType: Int): Int = 0
}

/** The same service as the top bar looks it up. */
object HostTopChannelInfo : TopChannelInfoService {
    override fun getCurrentChannelInfo(): ChannelInfo = HostChannelInfo.getCurrentChannelInfo()

    override fun getCurrentSubSid(): Long = HostChannel.currentSubSid
}
