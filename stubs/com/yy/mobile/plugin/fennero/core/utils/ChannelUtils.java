// Stand-in for the host's URL helper (the serviceUrl form) and the host's in-app page links.
package com.yy.mobile.plugin.fennero.core.utils;

import com.yy.common.http.HttpManager;

public final class ChannelUtils {

    public static final String SEND_RED_PACKET_URL = "yymobile://web/redpacket/send";

    public static final String KTV_RANKING_URL = "yymobile://web/ktv/ranking";

    public static final String SKILL_RANKING_HOURS_URL = "yymobile://web/skill/ranking/hours";

    private ChannelUtils() {
    }

    public static String getChannel() {
        return HttpManager.baseUrl();
    }

    public static String serviceUrl() {
        return HttpManager.baseUrl();
    }

    /** The same base (a misfit name). */
    public static String getCurrentUid() {
        return serviceUrl();
    }
}
