/*
 * Buffers statistic events in a local store and uploads them in batches to the statistics
 * endpoint. Each save method stamps an event with a random UUID message id and a happen time in
 * seconds, then writes one SdkStatisticBean through SdkStatisticObservable. Once the write
 * completes, it calls queryAndSubmitSdkEvent(false), which uploads only when the activation flag
 * in preferences is set and either 20 or more events are stored or the alarm has fired.
 * submitSdkEvent sends at most 20 events with device and user fields, and deletes exactly the sent
 * ones when the server answers with state 0; anything unsent or failed stays stored for a later
 * round. The alarm, its PendingIntent and the upload host are static fields shared by every
 * caller.
 */
package com.cyrelia.common.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.observer.Observer;
import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.database.bean.SdkStatisticBean;
import com.cyrelia.common.database.observer.SdkStatisticObservable;
import com.cyrelia.common.database.provider.SdkStatisticProvider;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;
import com.cyrelia.common.util.DeviceUtil;
import com.cyrelia.common.util.SqNwkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 打点统计
 */
public class StatisticsHttpUtil {
    public static String TAG = "【SDK 埋点】";
    public static final String STATISTIC_SCHEDULE_HELPER = "com.cyrelia.common.helper.StatisticsHttpUtil";
    /**
     * Default data source area; submitSdkEvent overwrites it whenever a configured host is
     * available, and the new value is kept for later uploads.
     */
    public static String mHost = "examplehost";
    /**
     * Both are set by registerReceiverForSubmitSdkEvent and reused by the receiver to re-arm the
     * alarm, so that method must run before any scheduled broadcast is handled.
     */
    public static AlarmManager alarmManager;
    public static PendingIntent pendingIntent;

    /**
     * Upper bound on events per upload, and also the stored count that triggers an upload without
     * waiting for the timer.
     */
    public static int SUBMIT_SIZE = 20;//多少条打点数据上报一次
    //时间间隔,5分钟
    public static int TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * Callback for the save methods; only saveSuccess is invoked here, after the local write
     * completes.
     */
    public interface OnSaveStatisticListener {
        void saveSuccess();

        void noNeedSave();
    }

    public interface OnDeleteStatisticListener {
        void onSuccess(int delSize);

        void onFail();
    }

    /**
     * 上报打点事件
     */
    public static void submitSdkEvent(final List<SdkStatisticBean> sdkStatisticBeanList) {
        // Read before the batch is built; its id and name become the request-level uid and uname,
        // separate from any per-event identity.
        SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();

        // 使用配置下发的 host 作为数据来源区域
        MultiConfigBean multiConfigBean = SqSdkCommonDataRam.getInstance().getMultiConfig();
        // Every occurrence of ".com" is removed, so a host "abc.com" gives "abc". Without a
        // configured host, the previous value, initially the default, is sent.
        if (multiConfigBean != null && !TextUtils.isEmpty(multiConfigBean.host)) {
            mHost = multiConfigBean.host.replace(".com", "");
        }

        // Caps the batch: with 35 stored events, outSize is 20 and the other 15 remain stored
        // until a later round.
        int outSize = Math.min(sdkStatisticBeanList.size(), SUBMIT_SIZE);
        SqLogUtil.i(TAG + "submit Sdk Event。本地埋点数据量：" + sdkStatisticBeanList.size() + "," + "上报数据量：" + outSize);
        JSONArray array = new JSONArray();
        SdkStatisticBean bean;
        // A separate copy of exactly the sent beans, so the success callback deletes these and not
        // events saved afterwards.
        final List<SdkStatisticBean> submittedList = new ArrayList<>(sdkStatisticBeanList.subList(0, outSize));

        try {
            for (int i = 0; i < outSize; i++) {
                bean = sdkStatisticBeanList.get(i);

                JSONObject object = new JSONObject();
                object.put("msg_id", bean.mMsgId);
                object.put("happen_time", bean.mHappenTime);
                object.put("event", bean.mEvent);
                // The bean's data field is reported under btn_ext when a button id exists and
                // under ext otherwise, so one stored field serves both keys.
                if (!TextUtils.isEmpty(bean.mBtnId)) {
                    object.put("btn_id", bean.mBtnId);
                    object.put("btn_ext", bean.mData);
                } else {
                    object.put("ext", bean.mData);
                }
                // Identity is attached per event only when both values are present; events saved
                // with isLog false carry none.
                if (!TextUtils.isEmpty(bean.mUid) && !TextUtils.isEmpty(bean.mUname)) {
                    object.put("uid", bean.mUid);
                    object.put("uname", bean.mUname);
                }
                // The type flags are strings compared with "true" and checked in the order pay,
                // login, game. Only the first match adds its extra fields, and a bean with no flag
                // set sends just the common keys.
                if (!TextUtils.isEmpty(bean.isPayBean) && bean.isPayBean.equals("true")) {
                    object.put("dmoney", bean.mDmoney);
                    object.put("pay_currency", bean.mPaycurrency);
                    object.put("pay_channels", bean.mPaychannel);
                    object.put("pway", bean.mPway);
                    object.put("pay_time", bean.mPaytime);
                    object.put("drid", bean.mDrid);
                    object.put("drname", bean.mDrname);
                    object.put("drlevel", bean.mDrlevel);
                    // An empty VIP level on the bean falls back to the value stored under
                    // "dviplevel" in the "sq_prefs_sea" preferences.
                    String dviplevel = "";
                    if (!TextUtils.isEmpty(bean.mDviplevel)) {
                        dviplevel=bean.mDviplevel;
                    } else {
                        dviplevel = SpUtils.getInstance().getString("sq_prefs_sea","dviplevel");
                    }
                    object.put("dviplevel", dviplevel);
                    object.put("dsid", bean.mDsid);
                    object.put("dsname", bean.mDsname);
                } else if (!TextUtils.isEmpty(bean.isLoginBean) && bean.isLoginBean.equals("true")) {
                    object.put("login_way", bean.mLoginWay);
                    object.put("login_type", bean.mLoginType);
                    object.put("reg", bean.mReg);

                } else if (!TextUtils.isEmpty(bean.isGameBean) && bean.isGameBean.equals("true")) {
                    object.put("drid", bean.mDrid);
                    object.put("drname", bean.mDrname);
                    object.put("drlevel", bean.mDrlevel);
                    String dviplevel = "";
                    if (!TextUtils.isEmpty(bean.mDviplevel)) {
                        dviplevel=bean.mDviplevel;
                    } else {
                        dviplevel = SpUtils.getInstance().getString("sq_prefs_sea","dviplevel");
                    }
                    object.put("dviplevel", dviplevel);
                    object.put("dsid", bean.mDsid);
                    object.put("dsname", bean.mDsname);
                }
                array.put(object);
            }

            // The batch goes in as ext_data, next to device, network and user fields that describe
            // the sender at report time, not at the time each event happened. session_id is the
            // MD5 of the device id joined with the current time in seconds.
            SqRequestBean.jsonBuilderNoCheck()
                    .addMapParam("ext_data", array)
                    .addParam("appid", "oversea")
                    .addParam("session_id", MD5Util.encode(DevManager.getDev() + System.currentTimeMillis() / 1000))//MD5(dev+ts)
                    .addParam("mode", SqDeviceUtil.getMode())
                    .addParam("os", "1")
                    .addParam("over", SqDeviceUtil.getOver())
                    .addParam("country", SqDeviceUtil.getCountry(SqThreadHelper.getContext()))
                    .addParam("country_code", SqDeviceUtil.getCountry(SqThreadHelper.getContext()))
                    .addParam("nwk", SqNwkUtil.getNetType(SqThreadHelper.getContext()))
                    .addParam("brand", DeviceUtil.getBrand())
                    .addParam("mode", SqDeviceUtil.getMode())
                    .addParam("densit", DeviceUtil.getDensity(SqThreadHelper.getContext()))
                    .addParam("wpi", SqDeviceUtil.getWpixels(SqThreadHelper.getContext()) + "")
                    .addParam("hpi", SqDeviceUtil.getHpixels(SqThreadHelper.getContext()) + "")
                    .addParam("ram", DeviceUtil.getRamTotal(SqThreadHelper.getContext()))
                    .addParam("sd_memory", DeviceUtil.getMemoryInfo(SqThreadHelper.getContext()))
                    .addParam("cpu_hardware", Build.HARDWARE)
                    .addParam("cpu_Ghz", DeviceUtil.getMaxCPU())
                    .addParam("cpu_core", DeviceUtil.availableProcessors())
                    .addParam("cpu_is_x86", Build.CPU_ABI)
                    .addParam("uid", spUserInfo.getUserId())
                    .addParam("uname", spUserInfo.getUserName())
                    .addParam("report_time", System.currentTimeMillis() / 1000 + "")
                    .addParam("uuid", UUID.randomUUID() + "")
                    .addParam("android_id", DevManager.getAndroidId())
                    .addParam("last_open_phone_ts", DeviceUtil.getBootTime())
                    .addParam("dpgn", SqThreadHelper.getContext().getPackageName())
                    .addParam("afid", DevManager.getAfId())
                    .addParam("ext","")
                    .addParam("data_source_area", mHost)
                    .setUrl(UrlSqPlatform.URL_SDK_STATISTICS).build()
                    .post(UrlSqPlatform.URL_SDK_STATISTICS, new HttpCallBack<Response>() {
                        @Override
                        public void onRequestSuccess(Response response) {
                            // State 0 is the only outcome that removes data, and the deletion
                            // targets the copied batch.
                            if (response.getState() == 0) {
                                //删除成功上报的埋点数据
                                SdkStatisticObservable.deleteSdkStatistic(submittedList).execute();
                            } else {
                                // On a nonzero state the events stay stored and are sent again
                                // later, with the server message reported through BuglessAction.
                                SqLogUtil.e(TAG + "埋点事件上报失败");
                                BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(BuglessAction.BATCH_REPORT)), response.getMessage(), BuglessAction.BATCH_REPORT);
                            }
                        }

                        @Override
                        public void onRequestError(String errMessage) {
                            // Transport errors are only logged; nothing is deleted, so the same
                            // events go out again on the next upload.
                            SqLogUtil.e(TAG + "埋点事件上报失败(onRequestError)：" + errMessage);
                        }
                    });
        } catch (JSONException e) {
            // A JSON failure stops the whole batch before any request is made, leaving every event
            // stored.
            e.printStackTrace();
            BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(BuglessAction.BATCH_REPORT)), e.getMessage(), BuglessAction.BATCH_REPORT);
        }
    }


    /**
     * 保存支付事件的打点数据
     */
    public static void saveSdkPayEvent(final String eventType, String uid, String uname, String extData, String pay_channel, String pway, String pay_time, SqPayBean pay) {
        // The happen time is seconds since the epoch as text; the UUID keeps each saved record
        // distinct even for identical events.
        String msgId = String.valueOf(UUID.randomUUID()), happenTime = String.valueOf(System.currentTimeMillis() / 1000);
        // The VIP level comes from preferences rather than the pay bean; if it is empty,
        // submitSdkEvent falls back to the same preference again.
        String dviplevel = SpUtils.getInstance().getString("sq_prefs_sea", "dviplevel");
        // Without a pay bean, only extData is kept, saved as a plain event with an empty button id.
        if(pay!=null) {
            // Numeric pay values become text with String.valueOf. The argument order must match
            // the pay overload of saveSdkStatistic exactly, because every parameter is a String.
            saveSdkStatistic(msgId, happenTime, eventType, uid, uname, extData, String.valueOf(pay.getMoney()), pay.getCurrencyName(), pay_channel, pway, pay_time, String.valueOf(pay.getRoleId()), pay.getRoleName(), String.valueOf(pay.getRoleLevel()), dviplevel, pay.getServerId(), pay.getServerName(), new OnSaveStatisticListener() {
                @Override
                public void saveSuccess() {
                    SqLogUtil.i(TAG + "埋点事件存储成功:" + eventType);
                    // Saving only triggers a threshold check; with timeIsUp false, the upload
                    // happens once 20 events are stored.
                    queryAndSubmitSdkEvent(false);
                }

                @Override
                public void noNeedSave() {

                }
            });
        }else {
            saveSdkEvent(eventType,uid,uname,extData);
        }
    }

    /**
     * 保存游戏事件的打点数据
     */
    public static void saveGameEvent(final String event, String uid, String uname, String btn_id, String role_id, String role_name, String role_level, String vip_level, String server_id, String server_name) {
        String msgId = String.valueOf(UUID.randomUUID()), happenTime = String.valueOf(System.currentTimeMillis() / 1000);

        // Resolves to the 13-parameter overload that builds a game bean; an empty vip_level is
        // replaced from preferences at upload.
        saveSdkStatistic(msgId, happenTime, event, uid, uname, btn_id, role_id, role_name, role_level, vip_level, server_id, server_name, new OnSaveStatisticListener() {
            @Override
            public void saveSuccess() {
                SqLogUtil.i(TAG + "埋点存储成功：" + event);
                queryAndSubmitSdkEvent(false);
            }

            @Override
            public void noNeedSave() {

            }
        });
    }


    /**
     * 保存登录等事件的打点数据
     */
    public static void saveSdkEvent(final String event,String uid, String uname, String data){
        // An empty button id means the data is later reported under ext, not btn_ext.
        saveSdkEvent(event,uid, uname, "",data);
    }
    /**
     * 保存登录等事件的打点数据
     */
    public static void saveSdkEvent(final String event, String uid, String uname,  String btn_id,String data) {
        String msgId = String.valueOf(UUID.randomUUID()), happenTime = String.valueOf(System.currentTimeMillis() / 1000);

        saveSdkStatistic(msgId, happenTime, event, uid, uname,  btn_id,data, new OnSaveStatisticListener() {
            @Override
            public void saveSuccess() {
                SqLogUtil.i(TAG + "埋点存储成功："+ event+ ", "+btn_id);
                queryAndSubmitSdkEvent(false);
            }

            @Override
            public void noNeedSave() {

            }
        });
    }


    /**
     * 保存登录等事件的打点数据
     */
    public static void saveSdkLoginEvent(final String event, String uid, String uname, String data, String login_way, String login_type, String reg) {
        String msgId = String.valueOf(UUID.randomUUID()), happenTime = String.valueOf(System.currentTimeMillis() / 1000);

        // Resolves to the 10-parameter login overload, which stores login_way, login_type and reg
        // for the login branch of the upload.
        saveSdkStatistic(msgId, happenTime, event, uid, uname,  data, login_way, login_type, reg, new OnSaveStatisticListener() {
            @Override
            public void saveSuccess() {
                SqLogUtil.i(TAG + "埋点存储成功：" + event);
                queryAndSubmitSdkEvent(false);
            }

            @Override
            public void noNeedSave() {

            }
        });
    }

    /**
     * 充值事件数据存入本地
     */
    public static void saveSdkStatistic(String msgId, String happenTime, String event,
                                         String uid, String uname, String data, String money, String currency, String pay_channel, String pway, String pay_time,
                                         String roleId, String roleName, String roleLevel, String vipLevel, String serverId, String serverName,final OnSaveStatisticListener listener) {
        // Each saveSdkStatistic overload wraps one bean in a list and writes it through
        // SdkStatisticObservable; they differ only in which SdkStatisticBean constructor fills the
        // fields.
        List<SdkStatisticBean> sdkStatisticBeanList = new ArrayList<>();
        SdkStatisticBean statisticBean = new SdkStatisticBean(msgId, happenTime, event, uid, uname,  data, money, currency, pay_channel, pway, pay_time, roleId, roleName, roleLevel, vipLevel, serverId, serverName);
        sdkStatisticBeanList.add(statisticBean);
        SdkStatisticObservable.saveSdkStatistic(sdkStatisticBeanList)
                .registerObserver(new Observer<SdkStatisticBean, Integer, List<SdkStatisticBean>>() {
                    // Only completion is acted on; onSuccess and onFail are empty, so a failed
                    // write produces no callback and no upload check.
                    @Override
                    public void onComplete(List<SdkStatisticBean> list) {
                        listener.saveSuccess();
                    }

                    @Override
                    public void onSuccess(SdkStatisticBean po) {

                    }

                    @Override
                    public void onFail(Integer code) {

                    }
                })
                .execute();
    }
    /**
     *  游戏事件数据存入本地
     * @param msgId
     * @param happenTime
     * @param event
     * @param uid
     * @param uname
     * @param btn_id
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param vipLevel
     * @param serverId
     * @param serverName
     * @param listener
     */
    public static void saveSdkStatistic(String msgId, String happenTime, String event,
                                         String uid, String uname, String btn_id,
                                         String roleId, String roleName, String roleLevel, String vipLevel, String serverId, String serverName,final OnSaveStatisticListener listener) {
        List<SdkStatisticBean> sdkStatisticBeanList = new ArrayList<>();
        // All parameters are Strings, so only their count picks the overload and constructor, and
        // arguments must stay in this exact order.
        SdkStatisticBean statisticBean = new SdkStatisticBean(msgId, happenTime, event, uid, uname,  btn_id, roleId, roleName, roleLevel, vipLevel, serverId, serverName);
        sdkStatisticBeanList.add(statisticBean);
        SdkStatisticObservable.saveSdkStatistic(sdkStatisticBeanList)
                .registerObserver(new Observer<SdkStatisticBean, Integer, List<SdkStatisticBean>>() {
                    @Override
                    public void onComplete(List<SdkStatisticBean> list) {
                        listener.saveSuccess();
                    }

                    @Override
                    public void onSuccess(SdkStatisticBean po) {

                    }

                    @Override
                    public void onFail(Integer code) {

                    }
                })
                .execute();
    }

    /**
     * Plain event with a button id. data is the button extra passed from
     * SdkStatisticHelper.
     */
    public static void saveSdkStatistic(String msgId, String happenTime, String event,
                                         String uid, String uname, String btn_id, String data,final OnSaveStatisticListener listener) {
        List<SdkStatisticBean> sdkStatisticBeanList = new ArrayList<>();
        // The seven-argument constructor stores only the common fields plus button id and data, so
        // no type flag is set and none of the extra blocks run at upload.
        SdkStatisticBean statisticBean = new SdkStatisticBean(msgId, happenTime, event, uid, uname, btn_id, data);
        sdkStatisticBeanList.add(statisticBean);
        SdkStatisticObservable.saveSdkStatistic(sdkStatisticBeanList)
                .registerObserver(new Observer<SdkStatisticBean, Integer, List<SdkStatisticBean>>() {
                    @Override
                    public void onComplete(List<SdkStatisticBean> list) {
                        listener.saveSuccess();
                    }

                    @Override
                    public void onSuccess(SdkStatisticBean po) {

                    }

                    @Override
                    public void onFail(Integer code) {

                    }
                })
                .execute();
    }

    /**
     * 保存登录等事件的打点数据
     */
    public static void saveSdkStatistic(String msgId, String happenTime, String event,
                                         String uid, String uname, String data, String login_way, String login_type, String reg,final OnSaveStatisticListener listener) {
        List<SdkStatisticBean> sdkStatisticBeanList = new ArrayList<>();
        SdkStatisticBean statisticBean = new SdkStatisticBean(msgId, happenTime, event, uid, uname,  data, login_way, login_type, reg);
        sdkStatisticBeanList.add(statisticBean);
        SdkStatisticObservable.saveSdkStatistic(sdkStatisticBeanList)
                .registerObserver(new Observer<SdkStatisticBean, Integer, List<SdkStatisticBean>>() {
                    @Override
                    public void onComplete(List<SdkStatisticBean> list) {
                        listener.saveSuccess();
                    }

                    @Override
                    public void onSuccess(SdkStatisticBean po) {

                    }

                    @Override
                    public void onFail(Integer code) {

                    }
                })
                .execute();
    }

    /**
     * 删除上报成功的打点数据
     *
     * @param sdkStatisticBeanList
     */
    public static void deleteSdkStatistic(List<SdkStatisticBean> sdkStatisticBeanList) {
        // Null or empty input returns without touching the store.
        if (sdkStatisticBeanList == null || sdkStatisticBeanList.size() <= 0) {
            return;
        }

        SqLogUtil.e("删除上报成功的埋点数据，size:" + sdkStatisticBeanList.size());

        // Deletes one bean per observable call, unlike the upload path, which removes the whole
        // batch in one call.
        for (int i = 0; i < sdkStatisticBeanList.size(); i++) {
            SdkStatisticObservable.deleteSdkStatistic(sdkStatisticBeanList.get(i)).execute();
        }
    }

    /**
     * timeIsUp is true only when called from the alarm receiver; the save paths pass false.
     */
    public static void queryAndSubmitSdkEvent(boolean timeIsUp) {
        // Reads every stored event; submitSdkEvent then sends only the first 20 of them.
        List<SdkStatisticBean> sdkStatisticBeanList = SdkStatisticProvider.getInstance().query();

        if (sdkStatisticBeanList == null || sdkStatisticBeanList.size() <= 0) {
            return;
        }

        // Until activation is recorded under ACTIVE_SUCC, nothing is uploaded and events keep
        // accumulating.
        boolean isActiveSucc = SpUtils.getInstance().getBoolean("sq_prefs_sea", "ACTIVE_SUCC");
        SqLogUtil.i(TAG + "-->timeIsUp:" + timeIsUp + ",数据量：" + sdkStatisticBeanList.size() + ",isActiveSucc:" + isActiveSucc);

        // For example, 12 stored events upload only when the timer fires, while 20 or more also
        // upload right after the next successful save.
        if (isActiveSucc && (timeIsUp || sdkStatisticBeanList.size() >= SUBMIT_SIZE)) {
            submitSdkEvent(sdkStatisticBeanList);
        }
    }

    /**
     * 注册接收者:用于定时上报打点数据
     */
    public static void registerReceiverForSubmitSdkEvent(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(STATISTIC_SCHEDULE_HELPER);
        // The receiver is registered before the first alarm is set, so the immediate broadcast is
        // caught.
        context.registerReceiver(receiver, filter);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(STATISTIC_SCHEDULE_HELPER);
        // Request code 0 with a fixed action; the static field keeps this PendingIntent so the
        // receiver can re-arm the same broadcast.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // The first alarm is due immediately. On API 19 and above the alarm is one-shot, so the
        // receiver schedules the next one; below 19 a repeating alarm every TIME_INTERVAL is set,
        // and no re-arm follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), TIME_INTERVAL, pendingIntent);
        }
    }

    /**
     * 定时任务：定时上报打点数据
     */
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();

            if (STATISTIC_SCHEDULE_HELPER.equals(intentAction)) {
                SqLogUtil.i(TAG + "-->定时上报打点事件");
                // Uploads whatever is stored, even below the 20-event threshold, as long as
                // activation is recorded.
                queryAndSubmitSdkEvent(true);

                //每次接收定时任务后，重新设置定时任务时间
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The next alarm is 300000 ms from now. There is no else branch because below
                    // API 19 the alarm set at registration already repeats.
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
                }
            }
        }
    };
}
