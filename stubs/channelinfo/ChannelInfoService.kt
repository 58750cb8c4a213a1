// Stand-in for the host's channel-info service: the cached info of a user in the current channel,
// the current channel, the logged-in user's role there (as the channel SDK numbers roles) and the
// users whose voice is disabled there.
package channelinfo

import com.yy.core.channel.ChannelInfo
import com.yy.core.user.bean.ZyUserInfo

interface ChannelInfoService {
    fun getCurrentCacheChannelUserInfo(uid: Long?): ZyUserInfo?

    fun getCurrentChannelInfo(): ChannelInfo?

    val currentLoginUserRoleForSDK: Int

    val disableVoiceList: List<Long>
}
