/*
 * Gathers the activation request parameters and flattens them into a string map. build fills a new
 * instance with the partner config and SDK info loaded in SqSdkCommonDataRam, plus app and device
 * details from SqDeviceUtil and DevManager. getHashMap then copies every field under its short
 * key.
 */
package com.cyrelia.function.init.bean;

import android.content.Context;

import com.sq.sdk.tool.util.SqDeviceUtil;
import com.cyrelia.common.data.bean.BelvaZoConfigBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;

import java.util.HashMap;

/**
 * 激活请求的Bean对象
 */
public class SdkActivationRequestBean {
    /**
     * 固定为 "1"
     */
    private String sua;

    /**
     * SDK 版本
     */
    private String sversion;

    /**
     * 配置中的 partner
     */
    private String pid;

    /**
     * 配置中的游戏 id
     */
    private String gid;

    /**
     * 配置中的 refer
     */
    private String refer;

    /**
     * 当前游戏版本
     */
    private String version;

    /**
     * request 时间戳
     */
    private String time;

    /**
     * 设备 mac 地址
     */
    private String mac;

    /**
     * 设备 imei
     */
    private String imei;

    /**
     * 屏幕宽
     */
    private String wpi;

    /**
     * 屏幕高
     */
    private String hpi;

    /**
     * 设备型号
     */
    private String mode;

    /**
     * 设备操作系统
     */
    private String os;

    /**
     * 操作系统版本
     */
    private String over;

    /**
     * 设备品牌
     */
    private String brand;

    /**
     * 设备包名
     */
    private String dpgn;

    /**
     * 设备接入何种网络
     */
    private String nwk;

    /**
     * 设备标识
     */
    private String dev;

    /**
     * 手机系统语言
     */
    private String locale;

    public SdkActivationRequestBean() {
    }

    /**
     * Each call reads the device values again and takes a new timestamp, and nothing is cached
     * between builds.
     */
    public static SdkActivationRequestBean build(Context context) {
        SdkActivationRequestBean requestBean = new SdkActivationRequestBean();
        BelvaZoConfigBean sdkConfigBean = SqSdkCommonDataRam.getInstance().getBelvaZoConfig();
        // When no config is loaded, pid, gid and refer stay null instead of failing.
        if (sdkConfigBean != null) {
            requestBean.pid = sdkConfigBean.getPartner();
            requestBean.gid = sdkConfigBean.getGameId();
            requestBean.refer =  sdkConfigBean.getRefer();
        }
        requestBean.version = SqDeviceUtil.getVersionName(context);
        // This is Unix time in whole seconds, as text: 1712345678901 ms / 1000 = 1712345678.
        requestBean.time = "" + System.currentTimeMillis() / 1000;
        requestBean.mac = DevManager.getMac();
        requestBean.imei = DevManager.getImei();
        // Screen sizes become strings by concatenation, so a width of 1080 becomes "1080".
        requestBean.wpi = "" + SqDeviceUtil.getWpixels(context);
        requestBean.hpi = "" + SqDeviceUtil.getHpixels(context);
        requestBean.mode = SqDeviceUtil.getMode();
        requestBean.os = SqDeviceUtil.getOS();
        requestBean.over = SqDeviceUtil.getOver();
        requestBean.brand = SqDeviceUtil.getBrand();
        requestBean.dpgn = SqDeviceUtil.getPackageName(context);
        requestBean.nwk = SqDeviceUtil.getNetType(context);
        requestBean.dev = DevManager.getDev();
        requestBean.locale = SqDeviceUtil.getLocalLanguage(context);
        // If SqInfo is not loaded yet, sversion stays null.
        if (SqSdkCommonDataRam.getInstance().getSqInfo() != null) {
            requestBean.sversion = SqSdkCommonDataRam.getInstance().getSqInfo().sdkVersion;
        }
        // This is set unconditionally, so sua is "1" in every built bean.
        requestBean.sua = "1";
        return requestBean;
    }

    /**
     * Builds a new map on each call holding all nineteen fields. A field that was never set
     * appears as a key with a null value, which HashMap allows.
     */
    public HashMap<String, String> getHashMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("gid", gid);
        map.put("refer", refer);
        map.put("version", version);
        map.put("time", time);
        map.put("mac", mac);
        map.put("imei", imei);
        map.put("wpi", wpi);
        map.put("hpi", hpi);
        map.put("mode", mode);
        map.put("os", os);
        map.put("over", over);
        map.put("brand", brand);
        map.put("dpgn", dpgn);
        map.put("nwk", nwk);
        map.put("sversion", sversion);
        map.put("sua", sua);
        map.put("dev", dev);
        map.put("locale", locale);
        return map;
    }
}
