package com.networkbench.agent.impl.data.type;

import com.networkbench.agent.impl.session.SpanFormat;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: the collector of data-type records; nothing in this stand-in feeds it. */
public class DataTypeRegistry extends SpanFormat {
    private static final DataTypeRegistry INSTANCE = new DataTypeRegistry();

    private DataTypeRegistry() {
        super("dataType");
    }

    public static DataTypeRegistry getInstance() {
        return INSTANCE;
    }
}
