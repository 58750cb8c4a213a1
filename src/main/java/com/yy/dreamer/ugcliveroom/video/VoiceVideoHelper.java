/*
 * Holds process-wide values for the live room's video stream and derives sizes from the screen.
 * The values are the live uid and an index, and the sizes are the screen width and a 16:9 video
 * height.
 */
package com.yy.dreamer.ugcliveroom.video;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.util.DensityUtils;

/**
 * Ugc直播间视频流的工具类
 *
 */
public final class VoiceVideoHelper {
    public static final VoiceVideoHelper instance = new VoiceVideoHelper();

    private static final String TAG = "VoiceVideoHelper";

    private VoiceVideoHelper() {
    }

    /**
     * These fields are static, so every caller shares them. ugcLiveUid stays null until
     * setUgcLiveUid runs, and index starts at 0.
     */
    private static Long ugcLiveUid;
    private static int index;

    public final Long getUgcLiveUid() {
        return ugcLiveUid;
    }

    public final int getVideoHeight() {
        // The height keeps a 16:9 ratio to the screen width and is truncated by the int cast. A
        // width of 1080 gives 1080 * 9 / 16 = 607.5, which becomes 607.
        return (int) (getScreenWidth() * 9f / 16f);
    }

    public final int getScreenWidth() {
        return DensityUtils.getScreenWidth(AppContextHolder.getInstance().getContext());
    }

    public final int getIndex() {
        return index;
    }

    public final void setUgcLiveUid(Long l) {
        Logger.info(TAG, "ugcLiveUid: " + l);
        ugcLiveUid = l;
    }

    public final void setIndex(int index) {
        VoiceVideoHelper.index = index;
    }
}
