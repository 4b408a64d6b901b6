/*
 * Reads device facts from Build, the runtime, display metrics, ActivityManager, StatFs and sysfs,
 * and returns each one as a String so it can go straight into request params.
 */
package com.cyrelia.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息, each as text for the request params.
 */
public class DeviceUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 开机时间, in epoch seconds.
     */
    public static String getBootTime() {
        // Subtracting the time since boot from wall time gives the wall time of boot: with an
        // uptime of 3,600,000 ms, the result is one hour before now, in seconds.
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    /**
     * 最高CPU频率 in GHz, "" when the system does not tell it.
     */
    public static String getMaxCPU() {
        // Only cpu0's maximum is read, and it is given in kHz; a missing file, an empty read or
        // non-numeric text all end in the catch.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            long khz = Long.parseLong(reader.readLine().trim());
            // Dividing kHz by 1,000,000 gives GHz: 2400000 becomes "2.4".
            return String.valueOf(khz / 1000000f);
        } catch (Exception e) {
            return "";
        }
    }

    public static String availableProcessors() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    public static String getDensity(Context context) {
        // This is densityDpi, for example 480, not the scale factor that SqDensityUtil uses.
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * 总内存, in bytes.
     */
    public static String getRamTotal(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return String.valueOf(memoryInfo.totalMem);
    }

    /**
     * 内部存储总大小, in bytes.
     */
    public static String getMemoryInfo(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getTotalBytes());
    }
}
