// Stand-in for MMKV (served, but needs native Android libraries): an in-memory key-value store
// with MMKV's calls.
package com.tencent.mmkv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MMKV {

    private static final Map<String, MMKV> STORES = new ConcurrentHashMap<>();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Unlike MMKV, which throws until MMKV.initialize has been called, this stub needs no set-up
     * before a store is fetched.
     */
    public static MMKV defaultMMKV() {
        return mmkvWithID("default");
    }

    public static MMKV mmkvWithID(String id) {
        return STORES.computeIfAbsent(id, k -> new MMKV());
    }

    private MMKV put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return this;
    }

    public String getString(String key, String def) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : def;
    }

    public MMKV putString(String key, String value) {
        return put(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public MMKV putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public int getInt(String key, int def) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }

    public MMKV putInt(String key, int value) {
        return put(key, value);
    }

    /** MMKV writes at once; apply only keeps SharedPreferences.Editor's call form. */
    public void apply() {
    }
}
