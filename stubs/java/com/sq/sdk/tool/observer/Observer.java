// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.observer;

/**
 * Receives the results of an Observable command.
 */
public interface Observer<S, F, C> {

    void onSuccess(S item);

    void onFail(F errorCode);

    void onComplete(C result);
}
