/*
 * Static facade only: getDev asks the DeviceInfo2 singleton on every call, and nothing is cached
 * here.
 */
package com.cyrelia.common.data.disk;

/**
 * 旧的设备信息规则. Apps can no longer read the IMEI or the MAC address, so both are empty, and
 * the device id is the one DeviceInfo2 stored.
 */
public class DeviceInfo {

    public static String getDev() {
        return DeviceInfo2.getInstance().getDev();
    }

    public static String getImei() {
        return "";
    }

    public static String getMac() {
        return "";
    }
}
