/*
 * Builds the text payload for harvest uploads from in-memory collectors and from persisted stores.
 * processingBatchData joins each live collector's formatted output and resets it, so the same
 * records are not formatted again. processingOldBatchData drains previously persisted entries
 * until a 102400-character budget is reached. sendSaveCustomData drains stored and cached custom
 * data into a JSON array sized to the budget that remains. The draining methods remove each entry
 * they take from its store.
 */
package com.networkbench.agent.impl.harvest;

import androidx.annotation.VisibleForTesting;

import com.networkbench.agent.impl.crash.data.CrashDataFormat;
import com.networkbench.agent.impl.crash.data.CustomDataFormat;
import com.networkbench.agent.impl.crash.data.CustomDataStore;
import com.networkbench.agent.impl.common.DebugLog;
import com.networkbench.agent.impl.data.type.DataTypeRegistry;
import com.networkbench.agent.impl.gesture.ModuleConfig;
import com.networkbench.agent.impl.storage.PersistedDataStore;
import com.networkbench.agent.impl.session.SpanFormat;
import com.networkbench.agent.impl.util.Logger;
import com.networkbench.agent.impl.util.StringUtil;
import com.networkbench.agent.impl.util.AgentManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HarvestDataProcessing {
    private static final String TAG = "NBSAgent.HarvestDataProcessing";
    /**
     * Character budget for a batch, 100 * 1024 = 102400; processingOldBatchData checks its running
     * length against it.
     */
    public static final int MAX_LENGTH = 100 * 1024;

    /**
     * Appends the collector's formatted text, treating null as empty, then resets the collector so
     * its records are not formatted again in the next batch.
     */
    private static void appendDataAndReset(StringBuilder sb, SpanFormat formatData) {
        String innerInfo = formatData.formatInfo();
        sb.append(innerInfo == null ? "" : innerInfo);
        formatData.reset();
    }

    /**
     * Stops once the serialized array passes surplusLength, so the last item added can push it
     * past the limit. Keys of every added item are removed from the store; a parse failure keeps
     * earlier items in the array and still removes their keys.
     */
    private static JsonArray convertMapToJsonArray(Map<String, ?> map, long surplusLength) {
        JsonArray jsonArray = new JsonArray();
        List<String> fields = new ArrayList<String>();
        if (map != null) {
            try {
                Iterator<String> it = map.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    String json = String.valueOf(map.get(key));
                    jsonArray.add(new JsonParser().parse(json));
                    fields.add(key);
                    if (jsonArray.toString().length() > surplusLength) {
                        break;
                    }


                }
                CustomDataStore.remove(fields);
            } catch (Throwable e) {
                DebugLog.log("sendSaveCustomData  convertMapToJsonArray has error : " + e.getMessage());
                CustomDataStore.remove(fields);
            }
        }
        return jsonArray;
    }

    /**
     * Prefixes a page-store record according to its JSON "type" field and ends it with a newline,
     * e.g. {"type":"appStarts"} becomes appStart{"type":"appStarts"} plus a newline. Input that is
     * not a JSON object, has no "type", or has any other type yields an empty string.
     */
    @VisibleForTesting
    public static String formatPageData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.getString("type");
            if (type.equals("pageMetrics")) {
                return "page" + data + "\n";
            } else if (type.equals("appStarts")) {
                return "appStart" + data + "\n";
            } else if (type.equals("userActions")) {
                return "userAction" + data + "\n";
            }
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * Chooses the record prefix from the store path the value was read from. Transaction span
     * values pass through unchanged with no newline added, page values go through formatPageData,
     * and an unknown path yields an empty string.
     */
    private static String formatValue(String value, String key) {
        if (key.equals(ConfigurationName.PLUGIN_DATA_STORE_PATH)) {
            return "task" + value + "\n";
        } else if (key.equals(ConfigurationName.ACTION_DATA_STORE_PATH)) {
            return "network" + value + "\n";
        } else if (key.equals(ConfigurationName.TRANSACTIONSPAN_DATA_PATH)) {
            return value;
        } else if (key.equals(ConfigurationName.PAGE_DATA_STORE_PATH)) {
            return formatPageData(value);
        } else if (key.equals(ConfigurationName.APPHOTSTART_DATA_STORE_PATH)) {
            return "hotStart" + value + "\n";
        } else {
            return "";
        }

    }

    /**
     * Combines stored and cached custom data. Cached entries are put last, so on a duplicate key
     * the cached value wins; either source may be null.
     */
    private static Map<String, ?> mergeFetchAllByMap() {
        Map<String, ?> map1 = CustomDataStore.fetchAllByMap();
        Map<String, ?> map2 = CustomDataStore.fetchAllCachedByMap();
        Map<String, Object> map = new HashMap<String, Object>();
        if (map1 != null) {
            map.putAll(map1);
        }
        if (map2 != null) {
            map.putAll(map2);
        }

        return map;

    }

    // 普通会话数据
    public static String processingBatchData(HarvestData harvestData) {
        // A null harvest yields an empty payload without touching any collector.
        if (harvestData == null) {
            return "";
        }
        try {
            // Sections are appended in a fixed order: data types, crashes, spans, event actions,
            // app starts, successful pages, plugin data, module coulometry data, custom events,
            // then network metrics. Each collector is reset right after its text is taken.
            StringBuilder sb = new StringBuilder();
            appendDataAndReset(sb, DataTypeRegistry.getInstance());
            appendDataAndReset(sb, CrashDataFormat.getInstance());
            appendDataAndReset(sb, HarvestData.getSpanDatas());
            appendDataAndReset(sb, harvestData.getNbsEventActions());
            appendDataAndReset(sb, HarvestData.getAppStartDatas());
            appendDataAndReset(sb, HarvestData.successPageDatas);
            appendDataAndReset(sb, HarvestData.getPluginData());
            String nbsModuleCoulometry = ModuleConfig.getInstance().getData("nbs_module_coulometry");
            sb.append(nbsModuleCoulometry);

            // Custom events are read and then cleared directly, not through appendDataAndReset.
            sb.append(HarvestData.getCustomEvents());
            HarvestData.customEvents.clear();
            //网络性能数据一直都会有,没有其他数据只发包含网络
            if (sb.length() <= 5) {
                // When everything above produced at most 5 characters, network metrics are written
                // with formatInfoNoCheck; otherwise the regular formatInfo path is used. Both
                // branches reset the metrics.
                sb.append(harvestData.getNetworkPerfMetrics().formatInfoNoCheck());
                harvestData.getNetworkPerfMetrics().reset();
            } else {
                appendDataAndReset(sb, harvestData.getNetworkPerfMetrics());
            }
            return sb.toString();
        } catch (Throwable e) {
            // Any failure is logged and yields an empty payload. Collectors that were reset before
            // the failure stay reset.
            Logger.error(TAG, "processingBatchData error processing :", e);
        }
        return "";
    }

    /**
     * Drains the persisted store at dataPath into one string. length is the number of characters
     * already in the batch, and nothing is read once it has reached MAX_LENGTH. When isV1 is true,
     * each value is prefixed through formatValue, using dataPath as the key.
     */
    public static String processingOldBatchData(String dataPath, int length, boolean isV1) {
        if (length >= MAX_LENGTH) {
            return "";
        }

        PersistedDataStore persistedDataStore = new PersistedDataStore(AgentManager.getInstance().getContext(), dataPath);
        Map<String, String> map = persistedDataStore.getAll();

        if (map.size() <= 0) {
            return "";
        }
        // Entries are ordered with the longest stored value first, so the longest records are
        // drained first.
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        //对value进行降序排序
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                try {
                    return Integer.compare(o2.getValue().length(), o1.getValue().length());
                } catch (Throwable e) {
                    return -1;
                }
            }
        });
        Iterator<Map.Entry<String, String>> iterator = list.iterator();
        DebugLog.log("processingOldBatchData  : " + map.size());
        StringBuilder sb = new StringBuilder();
        // The budget is checked before each entry, so the last value taken can overshoot. With
        // length 100000 and values of 3000 and 500 characters, the 3000-character value is
        // appended, length becomes 103000, and the loop stops with the 500-character entry still
        // stored.
        while (iterator.hasNext() && length < MAX_LENGTH) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            value = StringUtil.decode(value);
            if (isV1) {
                value = formatValue(value, dataPath);
            }

            sb.append(value);
            // length counts the value after StringUtil.decode and formatting. The value may be
            // empty when formatValue finds no match, and the entry is still removed, using its key
            // passed through StringUtil.decode.
            length += value.length();
            persistedDataStore.remove(StringUtil.decode(entry.getKey()));
        }

        return sb.toString();
    }

    /**
     * Returns formatted custom data only while budget remains: surplusLength is the size already
     * used and limitLength is the limit. With 90000 and 102400, the array may grow to about 12400
     * characters. Both store counts are cleared before conversion, and any failure yields an empty
     * string.
     */
    public static String sendSaveCustomData(int surplusLength, long limitLength) {
        if (surplusLength > limitLength) return "";
        String rst = "";
        try {
            // Nothing is fetched when both the stored and cached counts are zero or below.
            if (CustomDataStore.getStoredCount() <= 0 && CustomDataStore.getCachedCount() <= 0) return "";

            Map<String, ?> map = mergeFetchAllByMap();
            CustomDataStore.clearStoredCount();
            CustomDataStore.clearCachedCount();

            JsonArray jsonArray = convertMapToJsonArray(map, limitLength - surplusLength);
            // An empty array produces no output at all, not an empty formatted block.
            if (jsonArray.size() > 0) {
                CustomDataFormat customDataFormat = new CustomDataFormat(jsonArray);
                rst = customDataFormat.formatInfo();
            }

        } catch (Throwable e) {
        }

        return rst;

    }


}
