/*
 * A social platform's lifecycle: init, then sign in, auto login or change account, each with a
 * callback; results arrive through onActivityResult.
 */
package com.sq.hwsocial.platform.api;

import android.content.Intent;

/**
 * 社交平台：初始化、登录、自动登录、切换账号，登录结果经 onActivityResult 返回
 */
public interface IPlatform {

    void init();

    void signIn(ILoginCallback loginCb);

    void checkAutoLogin(ILoginCallback loginCb);

    void changeAccount(ILoginCallback loginCb);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
