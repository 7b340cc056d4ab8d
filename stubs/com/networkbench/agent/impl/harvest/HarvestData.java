package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.session.SpanFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an internal of the Tingyun (NetworkBench) APM agent: the in-memory collectors of one upload; the span data receives the events the in-tree
 * RageClickDetector reports.
 */
public class HarvestData {
    private static final SpanFormat spanDatas = new SpanFormat("span");
    private static final SpanFormat appStartDatas = new SpanFormat("appStart");
    private static final SpanFormat pluginData = new SpanFormat("task");
    public static final SpanFormat successPageDatas = new SpanFormat("page");
    public static final List<String> customEvents = new ArrayList<String>();
    private final SpanFormat nbsEventActions = new SpanFormat("userAction");
    private final SpanFormat networkPerfMetrics = new SpanFormat("network");

    public static SpanFormat getSpanDatas() {
        return spanDatas;
    }

    public static SpanFormat getAppStartDatas() {
        return appStartDatas;
    }

    public static SpanFormat getPluginData() {
        return pluginData;
    }

    public static String getCustomEvents() {
        StringBuilder sb = new StringBuilder();
        for (String event : customEvents) {
            sb.append("customEvent").append(event).append('\n');
        }
        return sb.toString();
    }

    public SpanFormat getNbsEventActions() {
        return nbsEventActions;
    }

    public SpanFormat getNetworkPerfMetrics() {
        return networkPerfMetrics;
    }
}
