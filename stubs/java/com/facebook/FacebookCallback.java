// Stand-in for the Facebook SDK login (a plain stand-in, not the real service).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
