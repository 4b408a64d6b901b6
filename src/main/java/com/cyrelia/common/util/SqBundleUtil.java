/*
 * Packs the login type, token and user id into a Bundle under BundleConstants keys, for handing
 * back to the CP.
 */
package com.cyrelia.common.util;

import android.os.Bundle;

import com.cyrelia.common.constants.BundleConstants;

/**
 * 回调给CP的 Bundle
 */
public class SqBundleUtil {

    public static Bundle bundle4Cp(String loginType, String token, String userId) {
        // Each call builds a fresh Bundle, and null arguments are stored as null values.
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.KeyBundle.KEY_PLATFORM_LOGIN_TYPE, loginType);
        bundle.putString(BundleConstants.KeyBundle.KEY_PLATFORM_TOKEN, token);
        bundle.putString(BundleConstants.KeyBundle.KEY_PLATFORM_USER_ID, userId);
        return bundle;
    }
}
