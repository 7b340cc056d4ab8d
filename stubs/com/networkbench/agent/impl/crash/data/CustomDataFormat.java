package com.networkbench.agent.impl.crash.data;

import com.google.gson.JsonArray;

import com.networkbench.agent.impl.session.SpanFormat;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: formats a batch of custom data records. */
public class CustomDataFormat extends SpanFormat {
    public CustomDataFormat(JsonArray records) {
        super("custom");
        for (int i = 0; i < records.size(); i++) {
            addRecord(records.get(i).toString());
        }
    }
}
