/*
 * Sends report data as HTTP POST requests through one request queue, held in a singleton created
 * on first use. post copies a map into a JSON object, signs it with the app secret from
 * ParamsManager and sends the result, while postString sends the given string unchanged. Both
 * target UrlConstant.HWHOST and set the same JSON content-type header. Both hand the response text
 * to callback.onSuccess and any failure to callback.onFail. get has an empty body.
 */
package com.belvazo.bugless.net;

import android.content.Context;

import com.sqnetwork.voly.RequestQueue;
import com.sqnetwork.voly.Response;
import com.sqnetwork.voly.VolleyError;
import com.sqnetwork.voly.toolbox.StringRequest;
import com.sqnetwork.voly.toolbox.Voly;
import com.belvazo.bugless.core.ParamsManager;
import com.belvazo.bugless.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley版的HttpClient
 */
public class VolyHttpClient implements IHttpClient {

    private RequestQueue mQueue;
    private static VolyHttpClient instance;

    /**
     * A new instance never has a queue yet, so the queue is built once, from the context passed to
     * the first getInstance call.
     */
    private VolyHttpClient(Context context) {
        if (mQueue == null) {
            mQueue = Voly.newRequestQueue(context);
        }
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static VolyHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new VolyHttpClient(context);
        }
        return instance;
    }

    @Override
    public void post(final Map<String, Object> params, final IHttpCallback callback) {
        // 1 = POST
        StringRequest stringRequest = new StringRequest(1, UrlConstant.HWHOST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i("onResponse, thread --> " + Thread.currentThread().getName());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every failure is reported with code -1, whatever the cause; the message
                        // comes straight from the VolleyError and may be null.
                        callback.onFail(-1, error.getMessage());
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json;charset:utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() {
                LogUtil.i("获取body, thread --> " + Thread.currentThread().getName());
                JSONObject jsonObject = new JSONObject();
                try {
                    // A JSONException from one entry ends the loop, so the entries copied before
                    // it are still sent and the rest are dropped.
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        LogUtil.i("key : " + entry.getKey() + " value : " + entry.getValue());
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // sign returns the object that is sent; if it throws IOException, the unsigned
                    // object built above goes out instead.
                    jsonObject = SignHelper.sign(jsonObject, ParamsManager.getInstance().getAppSecret());
                } catch (IOException e) {
                    LogUtil.e("数据签名出错" + e.getMessage());
                }
                // getBytes() with no argument encodes with the platform default charset.
                return jsonObject.toString().getBytes();
            }
        };
        LogUtil.i("add request to queue");
        LogUtil.i(Thread.currentThread().getName());
        // add returns at once; the body is built and the callbacks run later, when the queue
        // processes the request, which is what the thread-name logs show.
        mQueue.add(stringRequest);
    }

    @Override
    public void postString(final String params, final IHttpCallback callback) {
        // 1 = POST
        StringRequest stringRequest = new StringRequest(1, UrlConstant.HWHOST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i("onResponse, thread --> " + Thread.currentThread().getName());
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFail(-1, error.getMessage());
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json;charset:utf-8");
                return headers;
            }

            @Override
            public byte[] getBody() {
                // The string is neither parsed nor signed, so the caller must pass the finished
                // payload.
                return params.getBytes();
            }
        };
        LogUtil.i("add request to queue");
        LogUtil.i(Thread.currentThread().getName());
        mQueue.add(stringRequest);
    }

    @Override
    public void get(Map<String, Object> params, IHttpCallback callback) {

    }
}
