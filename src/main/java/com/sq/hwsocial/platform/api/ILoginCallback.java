/*
 * Login result callback; every method gets the type that started the flow.
 */
package com.sq.hwsocial.platform.api;

import android.os.Bundle;

/**
 * 社交平台登录回调，type 为发起登录的方式
 */
public interface ILoginCallback {

    /**
     * The three values tell apart a user login, an auto login and an account change.
     */
    int TYPE_LOGIN = 1;
    int TYPE_AUTO_LOGIN = 2;
    int TYPE_CHANGE_ACCOUNT = 3;

    /**
     * @param userId 平台账号id
     * @param data   含 token（Facebook 另含 appId）
     */
    void onSuccess(int type, String userId, Bundle data);

    void onFail(int type, String msg);

    void onCancel(int type);
}
