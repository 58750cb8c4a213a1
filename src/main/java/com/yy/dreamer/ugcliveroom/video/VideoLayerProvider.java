/*
 * Declares how a multi-video layer layout is produced for a video style and context, and how the
 * current layout is read back.
 */
package com.yy.dreamer.ugcliveroom.video;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VideoLayerProvider {

    /**
     * Both results are nullable, so callers must handle the case where no layout exists.
     */
    @Nullable
    MultiVideoLayerParam provider(@NotNull VideoStyle videoStyle, @NotNull Context context , boolean isOrientationChange);


    @Nullable
    MultiVideoLayerParam getCurrentMultiVideoLayerParam();
}
