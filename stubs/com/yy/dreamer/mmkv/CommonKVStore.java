// Stand-in for the host app's key-value store: MMKV under one id.
package com.yy.dreamer.mmkv;

import com.tencent.mmkv.MMKV;

public final class CommonKVStore {

    private static final CommonKVStore INSTANCE = new CommonKVStore();

    public static final CommonKVStore instance = INSTANCE;

    public static CommonKVStore getInstance() {
        return INSTANCE;
    }

    public MMKV getMmkv() {
        return MMKV.mmkvWithID("common");
    }

    public MMKV getPreferences() {
        return getMmkv();
    }

    public CommonKVStore getDefault() {
        return this;
    }

    public MMKV getKv() {
        return getMmkv();
    }
}
