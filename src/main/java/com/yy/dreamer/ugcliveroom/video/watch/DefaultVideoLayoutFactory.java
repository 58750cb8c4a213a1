/*
 * Builds a new VideoParamsImpl on each call, wrapping a MediaParam constructed from num.
 */
package com.yy.dreamer.ugcliveroom.video.watch;

import media.MediaParam;

public final class DefaultVideoLayoutFactory implements VideoLayoutFactory {

    @Override
    public VideoLayoutParams createParams(int num) {
        return new VideoParamsImpl(new MediaParam(num));
    }
}
