package com.networkbench.agent.impl.gesture;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: per-module data; this stand-in collects none, so every key reads "". */
public final class ModuleConfig {
    private static final ModuleConfig INSTANCE = new ModuleConfig();

    private ModuleConfig() {
    }

    public static ModuleConfig getInstance() {
        return INSTANCE;
    }

    public String getData(String key) {
        return "";
    }
}
