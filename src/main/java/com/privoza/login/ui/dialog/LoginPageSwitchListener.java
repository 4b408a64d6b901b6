/*
 * Page switch callback; onSwitch receives one of the page codes 0 to 6 declared here.
 */
package com.privoza.login.ui.dialog;

public interface LoginPageSwitchListener {
    int PAGE_LOGIN_MAIN = 0;
    int PAGE_REGISTER = 1;
    int PAGE_LOGIN = 2;
    int PAGE_CUSTOMER_BIND = 3;
    int PAGE_LOGIN_FOR_BIND = 4;
    int PAGE_REGISTER_BIND = 5;

    int PAGE_GUIDE_CODE = 6;

    void onSwitch(int page);
}
