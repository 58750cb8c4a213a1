/*
 * Declares a view wrapper that must be initialised with an SDK multi-video view before it can be
 * configured. checkInitView and checkConfig report readiness as booleans. The config and update
 * methods then push a background, layer positions and seat assignments.
 */
package com.yy.dreamer.ugcliveroom.video.watch;

import android.graphics.Bitmap;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 主要用于配置视频图层信息和背景信息.
 */
public interface WatchLiveMultiVideoView {

    void initView(@NotNull AudienceMultiVideoView audienceMultiVideoView);

    boolean checkInitView();

    boolean checkConfig();

    void config(@Nullable Bitmap needBg, @Nullable VideoPosition[] videoPositions);

    void updateBgInfo(@Nullable Bitmap bg);

    /**
     * The seats array is marked non-null, unlike the nullable arguments of the other update
     * methods.
     */
    void updateSeatInfo(@NotNull WatchLivePositionInfo[] seats);

    void updateConfigParamInfo(@Nullable VideoPosition[] videoPositions, @Nullable VideoPosition backgroundPos, @Nullable Bitmap bg);
}
