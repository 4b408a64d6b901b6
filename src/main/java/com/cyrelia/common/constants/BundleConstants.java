/*
 * The keys live in the nested KeyBundle class, and whoever reads the Bundle must use these exact
 * strings.
 */
package com.cyrelia.common.constants;

/**
 * Bundle 中回调给CP的键
 */
public class BundleConstants {

    public static class KeyBundle {
        public static final String KEY_PLATFORM_LOGIN_TYPE = "login_type";
        public static final String KEY_PLATFORM_TOKEN = "token";
        public static final String KEY_PLATFORM_USER_ID = "uid";
    }
}
