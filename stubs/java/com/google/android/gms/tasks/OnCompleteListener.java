// Stand-in for Google Play services Tasks (a plain stand-in, not the real service).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
