/*
 * Supplies a blank placeholder View in place of real content.
 */
package com.yy.dreamer.game.elvodex.components;

import android.content.Context;
import android.view.View;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.solvario.giftlib.uiwrapper.QuadeLioApi;

/**
 * Supplies an empty placeholder view.
 */
public final class PcQuadeLioTopRewardSelectedComApi extends QuadeLioApi {

    public PcQuadeLioTopRewardSelectedComApi() {
        super();
    }

    @Override
    public View getView(Context context) {
      LogInjectManager.info("Inject_PcQuadeLioTopRewardSelectedComApi", "getView", context);
        // Returns an empty View with no content when a context is given, and null instead of
        // throwing when the context is null.
        return context != null ? new View(context) : null;
    }
}
