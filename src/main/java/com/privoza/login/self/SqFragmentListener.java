/*
 * Callback from user-center child pages to their host, keyed by a page string such as
 * tab_login_back.
 */
package com.privoza.login.self;

/**
 * 用户中心子页面之间的跳转回调，type 为页面标识
 */
public interface SqFragmentListener {

    void onPageCallback(String type);

    void onCloseBackListener(String type);
}
