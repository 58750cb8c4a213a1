// Stand-in for the host library's resources (R of com.yy.peiwan): the ones the plug-in uses, kept
// here in the plug-in's own resource set.
package com.yy.peiwan;

public final class R {
    public static final class drawable {
        public static final int default_avatar = com.yy.dreamer.plugin.dreamerbaseroomx.R.drawable.drbase_default_avatar;
    }
}
