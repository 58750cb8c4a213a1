// Stand-in for the host's app-flavour enum.
package com.yy.mobile.dreamer.baseapi.common;

public enum MaskType {
    ZW,
    ZY,
    YOMI
}
