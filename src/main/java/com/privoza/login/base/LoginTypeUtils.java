/*
 * Maps a stored numeric login type to the string reported to the game.
 */
package com.privoza.login.base;

/**
 * 登录方式：本地保存的类型码与返回给游戏的登录类型之间的转换
 */
public class LoginTypeUtils {

    /**
     * @param code 1 Facebook，2 Google，3 自营账号，4 游客
     * @return 登录类型，未知类型返回空字符串
     */
    public static String getLoginTypeFromCode(int code) {
        switch (code) {
            case 1:
                return "login_type_facebook";
            case 2:
                return "login_type_google";
            case 3:
                return "login_type_account";
            case 4:
                return "login_type_custom";
            default:
                // Codes outside 1 to 4, including 0, give an empty string and no error, so callers
                // must treat an empty result as unknown.
                return "";
        }
    }
}
