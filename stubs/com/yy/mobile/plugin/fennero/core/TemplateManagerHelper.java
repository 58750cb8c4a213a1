// Stand-in for the host's template-manager accessor (the one registered with Darts).
package com.yy.mobile.plugin.fennero.core;

import com.yy.android.sniper.api.darts.DartsApi;

public final class TemplateManagerHelper {

    private TemplateManagerHelper() {
    }

    public static ITemplateManager getTemplateManager() {
        return DartsApi.getDartsNullable(ITemplateManager.class);
    }
}
