/*
 * Returns the network type exactly as SqDeviceUtil.getNetType reports it.
 */
package com.cyrelia.common.util;

import android.content.Context;

import com.sq.sdk.tool.util.SqDeviceUtil;

/**
 * 网络类型
 */
public class SqNwkUtil {

    public static String getNetType(Context context) {
        return SqDeviceUtil.getNetType(context);
    }
}
