// Stand-in for the maker's com.sdk.sq.net library, written from its caller (BaseRequestBean) and the
// parsers that read what it hands on (SqResponseParser, SqResponseParserNoCheck, ResponseRetryInterceptor).
package com.sdk.sq.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP POST on a background thread. The answer reaches the callback on the main thread as
 * {"status": code, "header": {name: value}, "body": {the response JSON}}. Statuses 401 (token
 * expired) and 503 (retry) are answers too; other non-2xx statuses and transport failures go to
 * onRequestError.
 */
public class HttpUtil {

    private static final int TIMEOUT_MS = 15000;
    private static HttpUtil sInstance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** The context is not needed for the connection; it may be null. */
    public static synchronized HttpUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    /** Posts {@code params} as an UTF-8 form body. */
    public void post(String url, Map<String, String> params, Map<String, String> headers, HttpRequestCallBack callBack) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        send(url, "application/x-www-form-urlencoded; charset=utf-8", form.toString(), headers, callBack);
    }

    /** Posts {@code body} as JSON. */
    public void postJsonWithRawResponse(String url, JSONObject body, Map<String, String> headers, HttpRequestCallBack callBack) {
        send(url, "application/json; charset=utf-8", body.toString(), headers, callBack);
    }

    private void send(final String url, final String contentType, final String body,
                      final Map<String, String> headers, final HttpRequestCallBack callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                boolean ok;
                try {
                    result = execute(url, contentType, body, headers);
                    ok = true;
                } catch (IOException | JSONException e) {
                    result = String.valueOf(e);
                    ok = false;
                }
                final String msg = result;
                final boolean success = ok;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callBack.onRequestSuccess(msg);
                        } else {
                            callBack.onRequestError(msg);
                        }
                    }
                });
            }
        });
    }

    private String execute(String url, String contentType, String body, Map<String, String> headers)
            throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();

            int status = conn.getResponseCode();
            boolean answered = (status >= 200 && status < 300) || status == 401 || status == 503;
            String text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (!answered) {
                throw new IOException("HTTP " + status + " from " + url);
            }

            JSONObject header = new JSONObject();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() == null) {
                    continue; // the status line
                }
                String value = TextUtils.join(", ", entry.getValue());
                header.put(entry.getKey(), value);
                // Readers look names up with their usual spelling (Req-Id, Sign).
                String usual = usualName(entry.getKey());
                if (!header.has(usual)) {
                    header.put(usual, value);
                }
            }

            JSONObject wrapper = new JSONObject();
            wrapper.put("status", status);
            wrapper.put("header", header);
            String trimmed = text.trim();
            if (trimmed.isEmpty()) {
                wrapper.put("body", new JSONObject());
            } else if (trimmed.startsWith("{")) {
                wrapper.put("body", new JSONObject(trimmed));
            } else {
                wrapper.put("body", text);
            }
            return wrapper.toString();
        } finally {
            conn.disconnect();
        }
    }

    /** "req-id" -> "Req-Id", "SIGN" -> "Sign". */
    private static String usualName(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        boolean upper = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
            upper = c == '-' || c == '_';
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
