// Stand-in for the host's API config: the host app's platform name and its web-page domains.
package com.yy.mobile.dreamer.baseapi.common;

public final class ApiConfig {
    private static final ApiConfig INSTANCE = new ApiConfig();

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public String hdYoDomain() {
        return "hd.yo.example";
    }

    public String hdYoTestDomain() {
        return "hd-test.yo.example";
    }

    public String platformName() {
        return "android";
    }
}
