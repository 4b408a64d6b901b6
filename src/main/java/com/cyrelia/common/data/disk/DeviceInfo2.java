/*
 * Works out a device id and keeps it in shared preferences. refreshDev returns the stored "dev_id"
 * when there is one. Otherwise it starts an asynchronous GAID lookup and, alongside it, a pooled
 * task that sleeps GAID_TIME_OUT ms and then falls back to the Android ID, then afId, then a
 * random UUID. Whichever path still finds devResult empty fills it, encodes it with MD5Util,
 * passes it to the callback and then stores it. getDev and getGaid only read stored values.
 */
package com.cyrelia.common.data.disk;

import android.provider.Settings;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.util.GoogleAdIdHelper;
import com.cyrelia.common.util.ThreadPoolManager;

import java.util.UUID;

/**
 * Description: 最新获取设备id
 */
public class DeviceInfo2 {

    private static DeviceInfo2 sInstance;

    /**
     * Empty means no id yet; the GAID callback and the timer both test it to decide which of them
     * supplies the id.
     */
    private String devResult;
    /**
     * Name of the fallback source the timer used, logged when a GAID arrives after the timeout.
     */
    private String type;
    /**
     * Second fallback after the Android ID; it stays null unless setAfId runs before the timer
     * wakes.
     */
    private String afId;
    /**
     * Wait in milliseconds before the fallback chain starts; it is public and static, so a change
     * affects every later refreshDev call.
     */
    public static Integer GAID_TIME_OUT = 1000;
    private SpUtils mSpUtils;

    private DeviceInfo2() {
        devResult = "";
        type = "";
        mSpUtils = SpUtils.getInstance();
    }


    public static DeviceInfo2 getInstance(){
        if(sInstance == null){
            sInstance = new DeviceInfo2();
        }
        return sInstance;
    }

    public void setAfId(String afId) {
        this.afId = afId;
    }

    public String getAfId() {
        return afId;
    }

    public String getDev(){
        return mSpUtils.getString("sq_prefs_sea", "dev_id");
    }

    public String getGaid(){
        return mSpUtils.getString("sq_prefs_sea", "gaid");
    }

    /**
     * 回调，返回设备id
     */
    public interface OnDevCallBack{
        void onSuccess(String dev);
    }

    public void refreshDev(OnDevCallBack callBack){
        // Re-read from storage on every call, so a non-empty saved id skips the whole lookup and
        // the callback runs on the caller's thread.
        devResult = mSpUtils.getString("sq_prefs_sea", "dev_id");
        SqLogUtil.i("【DeviceInfo2】devResult: "  + devResult);
        if(TextUtils.isEmpty(devResult)){
            new GoogleAdIdHelper().getGaid(SqThreadHelper.getContext(), new GoogleAdIdHelper.GaidCallBack() {
                @Override
                public void onSuccess(String gaid) {
                    // Example: with the 1000 ms default, a GAID that arrives at 1500 ms finds
                    // devResult already set by the timer and is only logged, so the fallback id is
                    // kept.
                    if(TextUtils.isEmpty(devResult)){
                        //成功拿到gaid，存起来
                        devResult = MD5Util.encode(gaid);
                        SqLogUtil.i("【DeviceInfo2】devResult gaid: "  + devResult);
                        callBack.onSuccess(devResult);
                        mSpUtils.putString("sq_prefs_sea", "dev_id", devResult);
                    } else {
                        SqLogUtil.w("【DeviceInfo2】gaid获取超时了，使用的是" + type);
                    }
                }

                // Nothing happens on failure; the timer task still supplies a fallback id after
                // the wait.
                @Override
                public void onFail() {

                }
            });
            //等待GAID_TIME_OUT毫秒，若还没有gaid，则依次使用androidId、afId、UUID
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SqLogUtil.i("线程在跑");
                        Thread.sleep(GAID_TIME_OUT);
                        SqLogUtil.i("线程应该暂停运行一段时间");
                        if(!TextUtils.isEmpty(devResult)){
                            SqLogUtil.i("【DeviceInfo2】gaid成功获取，值为: " + devResult);
                        } else {
                            type = "androidId";
                            devResult =  Settings.Secure.getString(SqThreadHelper.getContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            if(TextUtils.isEmpty(devResult)){
                                type = "afId";
                                devResult = afId;
                                if(TextUtils.isEmpty(devResult)){
                                    type = "UUID";
                                    devResult = UUID.randomUUID().toString();
                                }
                            }
                            // Whichever source won is encoded, so the stored id is the MD5Util
                            // output rather than the raw Android ID, afId or UUID.
                            devResult = MD5Util.encode(devResult);
                            SqLogUtil.i("【DeviceInfo2】dev生成，使用 " + type + ", 值为: " + devResult);
                            callBack.onSuccess(devResult);
                            mSpUtils.putString("sq_prefs_sea", "dev_id", devResult);
                        }
                    } catch (InterruptedException e) {
                        // If the wait is interrupted, no fallback is made, and only a later GAID
                        // can produce the id.
                        e.printStackTrace();
                    }
                }
            });

        } else {
            callBack.onSuccess(devResult);
            SqLogUtil.i("【DeviceInfo2】dev使用缓存, 值为: " + devResult);
        }
    }
}
