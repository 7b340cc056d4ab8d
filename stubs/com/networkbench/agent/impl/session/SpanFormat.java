package com.networkbench.agent.impl.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an internal of the Tingyun (NetworkBench) APM agent: one in-memory collector of upload records. It formats as its tag followed by a JSON array
 * of its records and a newline; formatInfo gives "" while it holds nothing.
 */
public class SpanFormat {
    private final String tag;
    private final List<String> records = new ArrayList<String>();

    public SpanFormat(String tag) {
        this.tag = tag;
    }

    protected synchronized void addRecord(String record) {
        records.add(record);
    }

    public void addEvent(Event event) {
        addRecord(event.toJson().toString());
    }

    public synchronized String formatInfo() {
        return records.isEmpty() ? "" : formatInfoNoCheck();
    }

    public synchronized String formatInfoNoCheck() {
        return tag + "[" + String.join(",", records) + "]\n";
    }

    public synchronized void reset() {
        records.clear();
    }
}
