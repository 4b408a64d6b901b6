/*
 * Hashes account name plus password with MD5Util so requests carry only the hash.
 */
package com.privoza.login.base;

import com.sq.sdk.tool.util.MD5Util;

/**
 * 密码哈希：请求中只传哈希后的密码，以小写账号名加盐
 */
public class PwdHashUtil {

    /**
     * @param userName 小写的账号名
     * @param pwd      明文密码
     * @return MD5(userName + pwd) 的32位小写十六进制串
     */
    public static String getHashPwd(String userName, String pwd) {
        // The caller must lowercase userName first; this method does not, so Abc and abc give
        // different hashes.
        return MD5Util.encode(userName + pwd);
    }
}
