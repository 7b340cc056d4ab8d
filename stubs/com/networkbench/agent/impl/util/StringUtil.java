package com.networkbench.agent.impl.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for an internal of the Tingyun (NetworkBench) APM agent: reads back the Base64 form in which the agent's persisted store keeps its keys and records
 * (see storage.PersistedDataStore).
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String decode(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
