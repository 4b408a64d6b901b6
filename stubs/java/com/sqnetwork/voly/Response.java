// Stand-in for the maker's com.sqnetwork.voly library, written from its caller (VolyHttpClient); the served Volley does the work.
package com.sqnetwork.voly;

/** Holds the callback types of a request. */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
