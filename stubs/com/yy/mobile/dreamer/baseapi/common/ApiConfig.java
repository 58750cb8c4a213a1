// Stand-in for the host's API config: the host app's platform name.
package com.yy.mobile.dreamer.baseapi.common;

public final class ApiConfig {
    private static final ApiConfig INSTANCE = new ApiConfig();

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public String platformName() {
        return "android";
    }
}
