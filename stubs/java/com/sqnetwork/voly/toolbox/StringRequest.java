// Stand-in for the maker's com.sqnetwork.voly library, written from its caller (VolyHttpClient); the served Volley does the work.
package com.sqnetwork.voly.toolbox;

import com.sqnetwork.voly.Response;
import com.sqnetwork.voly.VolleyError;

/**
 * Volley's StringRequest with this library's listener types. Callers override getHeaders and
 * getBody; the body text is handed to the listener.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(int method, String url, final Response.Listener<String> listener,
                         final Response.ErrorListener errorListener) {
        super(method, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                errorListener.onErrorResponse(new VolleyError(error.getMessage(), error));
            }
        });
    }
}
