/*
 * Tells whether a reply state equals the banned-account code; any other value, 0 included, gives
 * false.
 */
package com.cyrelia.common.util;

/**
 * 账号相关判断
 */
public class AccountUtil {

    /**
     * errcode of a reply that refuses a banned account.
     */
    public static final int CODE_ACCOUNT_BANNED = 403;

    public static boolean verifyBanCode(int state) {
        return state == CODE_ACCOUNT_BANNED;
    }
}
