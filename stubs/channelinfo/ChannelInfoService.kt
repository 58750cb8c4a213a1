// Stand-in for the host's channel-info service: the cached info of a user in the current channel,
// the current channel and the logged-in user's role there (as the channel SDK numbers roles); the
// current sub-channel, its name, its online count and the channel's speak mode.
package channelinfo

import com.yy.core.channel.ChannelInfo
import com.yy.core.channel.MobileChannelInfo
import com.yy.core.user.bean.ZyUserInfo

interface ChannelInfoService {
    fun getCurrentCacheChannelUserInfo(uid: Long?): ZyUserInfo?

    fun getCurrentChannelInfo(): ChannelInfo?

    val currentLoginUserRoleForSDK: Int

    val currentSubSid: Long

    val currentRoomName: String

    fun getSubChannelOnlineCount(subSid: Long): Int

    val currentMobileChannelInfo: MobileChannelInfo
}
