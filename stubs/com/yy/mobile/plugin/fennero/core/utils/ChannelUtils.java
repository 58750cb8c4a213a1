// Stand-in for the host's URL helper (the serviceUrl form).
package com.yy.mobile.plugin.fennero.core.utils;

import com.yy.common.http.HttpManager;

public final class ChannelUtils {

    private ChannelUtils() {
    }

    public static String serviceUrl() {
        return HttpManager.baseUrl();
    }
}
