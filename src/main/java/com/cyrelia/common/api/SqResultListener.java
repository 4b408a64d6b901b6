/*
 * Declares a callback that receives which SDK step ended (init, login, pay or account change), its
 * outcome and a Bundle of data.
 */
package com.cyrelia.common.api;

import android.os.Bundle;

/**
 * 在SDK的外层模块中设置登录和支付的监听，通知后续接入动作接入。
 */
public interface SqResultListener {

    int CODE_INIT = 0;
    int CODE_LOGIN = 1;
    int CODE_PAY = 2;
    int CODE_CHANGE_ACCOUNT = 3;

    int STATE_OK = 0;
    int STATE_FAIL = 1;
    int STATE_CANCEL = 2;

    void onResult(int resultCode, int resultState, Bundle data);
}
