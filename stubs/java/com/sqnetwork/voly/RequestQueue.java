// Stand-in for the maker's com.sqnetwork.voly library, written from its caller (VolyHttpClient); the served Volley does the work.
package com.sqnetwork.voly;

import com.sqnetwork.voly.toolbox.StringRequest;

/** A started Volley queue: requests run on its network threads, callbacks on the main thread. */
public class RequestQueue {

    private final com.android.volley.RequestQueue mQueue;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        mQueue = queue;
    }

    public StringRequest add(StringRequest request) {
        mQueue.add(request);
        return request;
    }
}
