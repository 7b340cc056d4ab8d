package com.networkbench.agent.impl.harvest;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: the paths of its persisted data stores. */
public final class ConfigurationName {
    public static final String PLUGIN_DATA_STORE_PATH = "NBSPluginDataStore";
    public static final String ACTION_DATA_STORE_PATH = "NBSActionDataStore";
    public static final String TRANSACTIONSPAN_DATA_PATH = "NBSTransactionSpanData";
    public static final String PAGE_DATA_STORE_PATH = "NBSPageDataStore";
    public static final String APPHOTSTART_DATA_STORE_PATH = "NBSAppHotStartDataStore";

    private ConfigurationName() {
    }
}
