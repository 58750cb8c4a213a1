// Stand-in for the host's API config: the host app's platform name and its web-page domains (names
// that resolve nowhere; the host sets the real ones).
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

    public String hdActivityProduct() {
        return "hd-activity.example";
    }

    public String hdActivityTest() {
        return "hd-activity-test.example";
    }

    public String appProduct() {
        return "app.yo.example";
    }

    public String appTest() {
        return "app-test.yo.example";
    }

    public String platformName() {
        return "android";
    }
}
