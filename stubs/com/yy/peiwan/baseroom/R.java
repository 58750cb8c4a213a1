// Stand-in for the host room library's resources (R of com.yy.peiwan.baseroom): the ones the
// plug-in uses, kept here in the plug-in's own resource set.
package com.yy.peiwan.baseroom;

public final class R {
    public static final class string {
        public static final int open_mic_success = com.yy.dreamer.plugin.dreamerbaseroomx.R.string.open_mic_success;
        public static final int open_mic_failed_permission = com.yy.dreamer.plugin.dreamerbaseroomx.R.string.open_mic_failed_permission;
        public static final int open_mic_failed_permission_hint = com.yy.dreamer.plugin.dreamerbaseroomx.R.string.open_mic_failed_permission_hint;
        public static final int allocate_mic_failed = com.yy.dreamer.plugin.dreamerbaseroomx.R.string.allocate_mic_failed;
    }
}
