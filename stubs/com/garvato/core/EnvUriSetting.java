// Stand-in for the host's environment setting: which server environment the app talks to (the
// host sets it; Test by default).
package com.garvato.core;

public enum EnvUriSetting {
    Product, Test, Dev;

    private static volatile EnvUriSetting current = Test;

    public static EnvUriSetting getUriSetting() {
        return current;
    }

    public static void setUriSetting(EnvUriSetting setting) {
        current = setting;
    }
}
