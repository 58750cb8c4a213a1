// Stand-in for the host's app-flavour setting: the system property "yy.mask.type" (ZW, ZY or
// YOMI; default YOMI).
package com.yy.mobile.dreamer.baseapi.common;

public final class MaskTypeHelper {

    private MaskTypeHelper() {
    }

    public static MaskType getMaskType() {
        try {
            return MaskType.valueOf(System.getProperty("yy.mask.type", "YOMI"));
        } catch (IllegalArgumentException e) {
            return MaskType.YOMI;
        }
    }
}
