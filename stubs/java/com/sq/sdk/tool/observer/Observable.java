// Stand-in for the maker's helper library (com.sq.sdk.tool), written from its callers in this project.
package com.sq.sdk.tool.observer;

/**
 * A one-shot command: run() does the work and reports through handleSuccess/handleFail/
 * handleComplete to the registered Observer. execute() runs it on the calling thread, so commands
 * run in the order they are executed (a save is done before a following query).
 */
public abstract class Observable<S, F, C> implements Runnable {

    private Observer<S, F, C> mObserver;

    public Observable<S, F, C> registerObserver(Observer<S, F, C> observer) {
        mObserver = observer;
        return this;
    }

    public void execute() {
        run();
    }

    protected void handleSuccess(S item) {
        if (mObserver != null) {
            mObserver.onSuccess(item);
        }
    }

    protected void handleFail(F errorCode) {
        if (mObserver != null) {
            mObserver.onFail(errorCode);
        }
    }

    protected void handleComplete(C result) {
        if (mObserver != null) {
            mObserver.onComplete(result);
        }
    }
}
