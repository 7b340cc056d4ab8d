package com.networkbench.agent.impl.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an internal of the Tingyun (NetworkBench) APM agent: records kept across runs in the SharedPreferences file named by the store's path, keys and
 * records in Base64 (util.StringUtil.decode reads them back); remove takes the plain key.
 */
public class PersistedDataStore {
    private final SharedPreferences preferences;

    public PersistedDataStore(Context context, String path) {
        preferences = context.getSharedPreferences(path, Context.MODE_PRIVATE);
    }

    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }

    public void remove(String key) {
        preferences.edit().remove(Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)).apply();
    }
}
