/*
 * Appends URL-encoded query parameters to a URL string; a null or empty URL, or a null or empty
 * map, comes back unchanged.
 */
package com.cyrelia.common.other;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * url 工具
 */
public class UrlUtil {

    /**
     * 把参数以 k=v 拼到 url 后：url 没有 ? 时加 ?，已有参数时加 &；键值均做 URL 编码，null 值按空串
     */
    public static String constructUrlParam(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        // Examples: "a" gives "a?k=v", "a?x=1" gives "a?x=1&k=v", and "a?" or "a?x=1&" take the
        // query with no extra separator.
        String separator = !url.contains("?") ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + query;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this raw fallback is not expected to run.
            return value;
        }
    }
}
