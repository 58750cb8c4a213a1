// Stand-in for the host's channel-info and live-slide services: users from the host's user store,
// the channel and the logged-in user's role there from the host's channel SDK; no role icons (they
// are host art).
package com.yy.mobile.host

import channelinfo.ChannelInfoService
import com.yy.core.channel.ChannelInfo
import com.yy.core.user.bean.ZyUserInfo
import com.yy.dreamer.usercard.usercard.UserModel
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.api.LiveSlideManager

object HostChannelInfo : ChannelInfoService, LiveSlideManager {
    override fun getCurrentCacheChannelUserInfo(uid: Long?): ZyUserInfo? = uid?.let { UserModel.users[it] }

    override fun getCurrentChannelInfo(): ChannelInfo? = HostChannel.getCurrentChannel()

    override val currentLoginUserRoleForSDK: Int get() = HostChannel.roleOf(LoginHelper.getUid())

    override val disableVoiceList: List<Long> get() = HostChannel.getDisableVoiceList()

    override fun getIcon(roleType: Int, subRoleType: Int, channelType: Int): Int = 0
}
