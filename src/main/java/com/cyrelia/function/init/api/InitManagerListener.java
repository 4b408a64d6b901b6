/*
 * Callback for SDK init: success, or failure with an error message.
 */
package com.cyrelia.function.init.api;

/**
 * SDK初始化结果
 */
public interface InitManagerListener {

    void onInitSuccess();

    void onInitFail(String error);
}
