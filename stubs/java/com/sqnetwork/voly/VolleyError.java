// Stand-in for the maker's com.sqnetwork.voly library, written from its caller (VolyHttpClient); the served Volley does the work.
package com.sqnetwork.voly;

/** A failed request, carrying Volley's own error as its cause and message. */
public class VolleyError extends Exception {

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
