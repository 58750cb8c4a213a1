// Stand-in for the host's channel-info manager: the current channel, its speak mode and flags, the
// logged-in user's role and rights there; closeSyriRel closes the user's mic; the current channel's
// name and a sub-channel's online count.
package channelinfo;

import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelUserPowerInfo;
import com.yy.core.channel.MobileChannelInfo;

public interface ChannelInfoManager {
    ChannelInfo getCurrentChannelInfo();

    MobileChannelInfo getCurrentMobileChannelInfo();

    int getCurrentLoginUserRoleForSDK();

    ChannelUserPowerInfo getCurrentChannelLoginUserPowerInfo();

    long getCurrentTopSid();

    long getCurrentSubSid();

    void closeSyriRel();

    String getCurrentRoomName();

    int getSubChannelOnlineCount(long subSid);
}
