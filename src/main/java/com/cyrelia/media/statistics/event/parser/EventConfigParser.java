/*
 * Turns the data string of the config response into an EventConfig. Every key of the events object
 * is copied into a string map, and the Firebase and Facebook switches and ext_push_url are read
 * from the top level.
 */
package com.cyrelia.media.statistics.event.parser;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.media.statistics.event.bean.EventConfig;
import com.cyrelia.media.statistics.event.constants.IReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 解析媒体事件上报配置（pconf 接口的 data）
 */
public class EventConfigParser {

    /**
     * @return 配置，data 不是 JSON 对象时返回 null（只上报 AppsFlyer）
     */
    public EventConfig parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Map<String, String> events = new HashMap<>();
            JSONObject eventsJson = json.optJSONObject("events");
            // A missing events object leaves the map empty, so no event switch is on.
            if (eventsJson != null) {
                Iterator<String> keys = eventsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores every value as text, so 1 becomes "1" and true becomes
                    // "true".
                    events.put(key, eventsJson.optString(key));
                }
            }
            // A missing ext_push_url comes back from optString as "", not null.
            return new EventConfig(isOn(json, IReporter.FIREBASE_REPORT), isOn(json, IReporter.FB_REPORT),
                    json.optString("ext_push_url"), events);
        } catch (JSONException | NullPointerException e) {
            SqLogUtil.e("【Advertising】上报事件配置解析失败: " + e.getMessage());
            return null;
        }
    }

    // 开关为 1 或 true 时开启
    private boolean isOn(JSONObject json, String key) {
        String value = json.optString(key);
        // The comparison is exact: "TRUE", " 1" and 2 all count as off, and so does a missing key,
        // which optString reads as "".
        return "1".equals(value) || "true".equals(value);
    }
}
