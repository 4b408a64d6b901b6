/*
 * Sends each device-identity lookup to one of two sources, picked by a static flag. With
 * isUseNewDevRule false (the default), the device id, IMEI and MAC come from DeviceInfo. With it
 * true, the id comes from DeviceInfo2, and IMEI and MAC return empty strings. GAID and afId always
 * come from DeviceInfo2, and the Android ID is read straight from system settings.
 */
package com.cyrelia.common.data.disk;

import android.provider.Settings;

import com.sq.sdk.tool.app.SqThreadHelper;

public class DevManager {

    private static boolean isUseNewDevRule = false;

    /**
     * Every getter reads the flag on each call, so set it before the ids are requested; flipping
     * it later changes the source of all later results.
     */
    public static void setUseNewDevRule(boolean isUseNewDevRule) {
        DevManager.isUseNewDevRule = isUseNewDevRule;
    }

    /**
     * 获取当前设备id
     *
     * @return
     */
    public static String getDev() {
        if (isUseNewDevRule) {
            // Only reads the id saved by DeviceInfo2.refreshDev; no id is generated here.
            return DeviceInfo2.getInstance().getDev();
        } else {
            return DeviceInfo.getDev();
        }
    }

    /**
     * 获取国际移动电话统一标识 - IMEI
     *
     * @return
     */
    public static String getImei() {
        if (isUseNewDevRule) {
            return "";
        } else {
            return DeviceInfo.getImei();
        }
    }

    /**
     * 获取mac地址
     *
     * @return
     */
    public static String getMac() {
        if (isUseNewDevRule) {
            return "";
        } else {
            return DeviceInfo.getMac();
        }
    }

    /**
     * 获取google推出的广告标识id - Gaid
     *
     * @return
     */
    public static String getGaid() {
        return DeviceInfo2.getInstance().getGaid();
    }



    /**
     * 获取安卓id -  AndroidId
     *
     * @return
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(SqThreadHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }



    /**
     * 获取AfId
     *
     * @return
     */
    public static String getAfId() {
        return DeviceInfo2.getInstance().getAfId();
    }
}
