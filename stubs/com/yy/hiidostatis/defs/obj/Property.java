// Stand-in for the host's Hiido statistics SDK (not served): the key-value extras of one event.
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
