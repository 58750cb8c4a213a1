// Stand-in for the host manager-tools module's resources (R of com.yy.dreamer.managertool): the
// ones the plug-in uses, kept here in the plug-in's own resource set.
package com.yy.dreamer.managertool;

public final class R {
    public static final class id {
        public static final int popup_bubble = com.yy.dreamer.plugin.dreamerbaseroomx.R.id.popup_bubble;
    }
}
