/*
 * Callback for the activation result: success, or failure with an error message.
 */
package com.cyrelia.function.init.api;

/**
 * m层激活结果
 */
public interface ActiveListener {

    void onActiveSuccess();

    void onActiveFail(String error);
}
