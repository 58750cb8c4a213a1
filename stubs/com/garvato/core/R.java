// Stand-in for the host core library's resources (R of com.garvato.core): the ones the plug-in uses,
// kept here in the plug-in's own resource set.
package com.garvato.core;

public final class R {
    public static final class string {
        public static final int str_cancel = com.yy.dreamer.plugin.dreamerbaseroomx.R.string.str_cancel;
    }
}
