/*
 * A two-outcome callback, used by both the update check and the maintenance check, each passing an
 * int.
 */
package com.cyrelia.function.init.api;

/**
 * 更新接口
 */
public interface SqActiveUpdateListener {
    void onUpdateNeedless(int from);

    void onUpdateNeeded(int from);
}
