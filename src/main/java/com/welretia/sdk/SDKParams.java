/*
 * Read-only view over string settings that converts each value when it is read.
 */
package com.welretia.sdk;

import java.util.Map;

public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        String value = configs.get(key);
        // A missing key gives 0, but a present non-numeric value makes parseInt throw
        // NumberFormatException.
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String key) {
        // A missing key, or any text other than "true" (case ignored), gives false.
        return Boolean.parseBoolean(configs.get(key));
    }
}
