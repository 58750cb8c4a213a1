// Stand-in for the host's URL helper: the HTTP base (HttpManager's setting) and ranking path.
package com.yy.mobile.plugin.fennero.core.utils;

import com.yy.common.http.HttpManager;

public final class ChannelCoreHelper {

    public static final String URL_QUERY_SKILL_ROOM_RANKING_INFO = "web/channel/skillcard/room/rank/public/query";

    private ChannelCoreHelper() {
    }

    public static String url() {
        return HttpManager.baseUrl();
    }
}
