/*
 * Int codes for tab and page switches: 999 marks a tab switch, 0 to 3 are top-level pages, 4 to 10
 * are account sub-pages, and every value is distinct.
 */
package com.privoza.login.ui;

public interface PageChangeType {
    //tab页切换
    int TABVIEW_CHANGE_SPECIAL = 999;
    int PAGE_CONNECT = 0;
    int PAGE_CHANGE = 1;
    int PAGE_GUIDE = 2;
    int PAGE_MORESERVICE = 3;

    int SUBPAGE_PRIVOZA_LOGIN = 4;         //账号登录界面
    int SUBPAGE_PRIVOZA_REG = 5;         //账号注册界面
    int SUBPAGE_PRIVOZA_LOGIN_CALLBACK = 6;         //账号登录界面回执消息
    int SUBPAGE_RESET_PWD = 7;            //密码重置界面
    int SUBPAGE_BIND_PHONE = 8;           //手机绑定界面
    int SUBPAGE_BIND_EMAIL = 9;            //Email绑定界面
    int SUBPAGE_PRIVOZA_BIND = 10;         //账号绑定界面

}
