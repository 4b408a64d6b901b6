// Stand-in for the maker's com.sqnetwork.voly library, written from its caller (VolyHttpClient); the served Volley does the work.
package com.sqnetwork.voly.toolbox;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.sqnetwork.voly.RequestQueue;

public class Voly {

    /** Creates and starts a queue. */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(Volley.newRequestQueue(context));
    }
}
