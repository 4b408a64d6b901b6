/*
 * Login result callback; onLoginSuccess receives one of the integer codes 0 to 7 declared here.
 */
package com.privoza.login.ui.dialog;

public interface LoginListener {

    int BIND = 0;
    int  REGISTER = 1;
    int GUIDE = 2;
    int GOOGLE = 3;
    int APPLE = 4;
    int FB = 5;
    int PRIVOZA = 6;
    int CUSTOMER = 7;

    void onLoginSuccess(int result);

    void onLoginFail();
}
