// Stand-in for the host's Smart protocol library: what a plug-in registers with SmartFlyper, one
// SmartApi registry each.
package com.yy.core.yyp.smart;

public interface SmartApiFactory {
    SmartApi getSmartApi();
}
