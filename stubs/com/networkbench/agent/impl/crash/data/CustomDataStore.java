package com.networkbench.agent.impl.crash.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an internal of the Tingyun (NetworkBench) APM agent: custom data records by key, stored and cached, held in memory with a count of new ones;
 * nothing in this stand-in adds any.
 */
public final class CustomDataStore {
    private static final Map<String, String> stored = new HashMap<String, String>();
    private static final Map<String, String> cached = new HashMap<String, String>();
    private static int storedCount;
    private static int cachedCount;

    private CustomDataStore() {
    }

    public static synchronized Map<String, ?> fetchAllByMap() {
        return new HashMap<String, String>(stored);
    }

    public static synchronized Map<String, ?> fetchAllCachedByMap() {
        return new HashMap<String, String>(cached);
    }

    public static synchronized int getStoredCount() {
        return storedCount;
    }

    public static synchronized int getCachedCount() {
        return cachedCount;
    }

    public static synchronized void clearStoredCount() {
        storedCount = 0;
    }

    public static synchronized void clearCachedCount() {
        cachedCount = 0;
    }

    public static synchronized void remove(List<String> keys) {
        for (String key : keys) {
            stored.remove(key);
            cached.remove(key);
        }
    }
}
