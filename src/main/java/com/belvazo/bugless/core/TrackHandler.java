/*
 * Callback that Bugless calls on the crashing thread, right after the crash record is committed.
 */
package com.belvazo.bugless.core;

/**
 * Told of an uncaught exception before it is handed on.
 */
public interface TrackHandler {

    void onCrash();
}
