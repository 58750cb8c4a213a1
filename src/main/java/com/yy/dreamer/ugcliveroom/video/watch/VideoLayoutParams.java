/*
 * Describes the layout of a multi-video view. It covers the background bitmap's size, the
 * background's position, and per-layer positions addressed by an index. Background width and
 * height are computed against an Activity. The other getters are nullable, so callers must handle
 * an unset background, background position or layer array.
 */
package com.yy.dreamer.ugcliveroom.video.watch;

import android.app.Activity;
import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 对视频图层属性进行定义。
 *
 */
public interface VideoLayoutParams {


    /**
     * @return 返回背景图的宽度
     */
    int getBgWidth(@NotNull Activity activity);

    /**
     * @return 返回背景图的高度
     */
    int getBgHeight(@NotNull Activity activity);

    /**
     * 获取当前视频模式支持的图层位置数量。
     *
     * @return 配置的图层数量
     */
    int getDrawPositionCount();

    /**
     * 配置视频图层的位置信息。
     *
     * @param position         视频图层序号
     * @param videoPosition  图层的位置
     */
    void setDrawPosition(int position, @NotNull VideoPosition videoPosition);

    /**
     * 获取指定图层的位置信息
     *
     * @param position 视频图层的序号
     * @return 位置和大小
     */
    @Nullable
    VideoPosition getVideoPosition(int position);

    /**
     * Null is allowed here, as it is for setBackgroundPosition.
     */
    void setBackground(@Nullable Bitmap background);

    void setBackgroundPosition(@Nullable VideoPosition backgroundPosition);

    @Nullable
    Bitmap getBackground();

    /**
     * Returns the whole layer array, or null.
     */
    @Nullable
    VideoPosition[] getDrawPosition();

    @Nullable
    VideoPosition getBackgroundPosition();
}
