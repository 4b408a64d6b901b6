/*
 * Turns a String-keyed map into a JSONObject, one entry at a time.
 */
package com.cyrelia.common.util;

import com.sq.sdk.tool.util.SqLogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map 与 Json 的转换
 */
public class JsonUtil {

    /**
     * Values are put as they are (numbers, strings, JSON objects and arrays); nested maps and
     * collections become JSON objects and arrays. Null values are left out.
     */
    public static JSONObject mapToJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        // A null map gives an empty object, never null.
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                // When a put fails, for example on a NaN or infinite double, the error is logged
                // and only that key is lost; the remaining entries still go in.
                json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            } catch (JSONException e) {
                SqLogUtil.e("mapToJson: " + entry.getKey() + " " + e.getMessage());
            }
        }
        return json;
    }
}
