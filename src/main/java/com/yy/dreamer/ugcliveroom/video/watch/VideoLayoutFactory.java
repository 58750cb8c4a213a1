/*
 * Produces VideoLayoutParams from an int; implementations must never return null.
 */
package com.yy.dreamer.ugcliveroom.video.watch;

import org.jetbrains.annotations.NotNull;

public interface VideoLayoutFactory {

    @NotNull
    VideoLayoutParams createParams(int num);
}
