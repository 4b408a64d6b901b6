/*
 * Fans each event out to AppsFlyer unconditionally, to Firebase and Facebook only when the
 * server-fetched EventConfig enables them, and optionally to an extra push URL from that config.
 * initReporter fills a static map with the three reporter singletons, then starts an asynchronous
 * config request whose parsed result is stored in the static eventConfigs before the InitCallBack
 * is notified. Until that request succeeds, eventConfigs is null and report reaches only
 * AppsFlyer. All state is static, so initReporter must run before report.
 */
package com.cyrelia.media.statistics.event.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.media.statistics.event.bean.EventConfig;
import com.cyrelia.media.statistics.event.constants.IReporter;
import com.cyrelia.media.statistics.event.media.AppsFlyer;
import com.cyrelia.media.statistics.event.media.Facebook;
import com.cyrelia.media.statistics.event.media.Firebase;
import com.cyrelia.media.statistics.event.parser.EventConfigParser;
import com.cyrelia.media.statistics.util.SqMediaHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class EventHelper {
    private static final String TAG = "【Advertising】";

    private static final String REPORTER_FIREBASE = "Firebase";
    private static final String REPORTER_FACEBOOK = "Facebook";
    private static final String REPORTER_APPSFLYER = "AppsFlyer";

    /**
     * Keyed by the REPORTER_ constants; null until initReporter runs, so an earlier report call
     * throws inside its try block and is only logged.
     */
    private static Map<String, IReporter> reporters;
    /**
     * Set only by a successful config request; while null, report skips Firebase, Facebook and the
     * extra push.
     */
    public static EventConfig eventConfigs;
    /**
     * Held statically so the asynchronous config response can reach the caller; a later
     * initReporter call replaces it.
     */
    private static InitCallBack initCallBack;

    /**
     * Reporter 初始化
     */
    public static void initReporter(final Context context, InitCallBack callBack) {
        // Stored before the config request starts, because that request's callbacks read this
        // field.
        initCallBack = callBack;

        // A fresh map on each call, though getInstance hands back the same singletons, so
        // re-initialising keeps the same reporter objects.
        reporters = new HashMap<>();
        reporters.put(REPORTER_FIREBASE, Firebase.getInstance(context));
        reporters.put(REPORTER_FACEBOOK, Facebook.getInstance(context));
        reporters.put(REPORTER_APPSFLYER, AppsFlyer.getInstance(context));

        // Runs last and only starts the fetch, so initReporter returns before eventConfigs is set.
        initEventConfig();
    }

    /**
     * 上报事件
     * <p/>
     * 不带参数
     *
     * @param event 上报的事件名
     */
    public static void report(String event) {
        // With a null param every reporter sends an empty Bundle.
        report(event, null);
    }

    /**
     * 上报事件
     *
     * @param event 上报的事件名
     * @param param 上报的参数
     */
    public static void report(final String event, final Map<String, String> param) {
        // An empty extendParam is forwarded only to the extra push request.
        report(event, param, "");
    }

    /**
     * extendParam is sent only to the extra push URL; the three platform reporters receive just
     * event and param.
     */
    public static void report(final String event, final Map<String, String> param,
                              final String extendParam) {
        SqLogUtil.i(TAG + "--> event: " + event + ", params: " + param);
        try {
            // Runs before any config check, so AppsFlyer receives events even before the config
            // arrives; if it throws, the try block ends and no other platform is reached.
            reporters.get(REPORTER_APPSFLYER).report(event, param);

            // true 表示未上报到对应平台
            boolean reportFb = true;
            boolean reportFireBase = true;
            if (eventConfigs != null && eventConfigs.isReportFirebase()) {
                reporters.get(REPORTER_FIREBASE).report(event, param);
                reportFireBase = false;
            }

            if (eventConfigs != null && eventConfigs.isReportFb()) {
                reporters.get(REPORTER_FACEBOOK).report(event, param);
                reportFb = false;
            }

            // Both flags stay true when the config is null or disables both, for example before
            // the config request returns.
            if (reportFb && reportFireBase) {
                SqLogUtil.i(TAG + "--> This is not reporting to Firebase or Facebook!");
            }

            if (eventConfigs != null) {
                // 事件额外回传
                String extPushUrl = eventConfigs.getExtPushUrl();
                SqLogUtil.i("事件额外回传URL，ext_push_url：" + extPushUrl);
                // A null or empty URL skips the extra push; otherwise event and extendParam are
                // posted, with an empty string as the fourth argument.
                if (!TextUtils.isEmpty(extPushUrl)) {
                    SqMediaHttpUtil.reportMediaEvent2SQ(extPushUrl, event, extendParam, "",
                            new HttpCallBack<Response>() {
                                @Override
                                public void onRequestSuccess(Response data) {
                                    // State 0 is success here, the same convention initEventConfig
                                    // applies to the config response.
                                    if (data.getState() == 0) {//回传成功

                                        SqLogUtil.i(TAG + "--> event: " + event + "回传sq成功");
                                    } else {
                                        SqLogUtil.e(TAG + "--> event: " + event + "回传sq失败：" +
                                                "state=" + data.getState() + ",msg="
                                                + data.getMessage());
                                    }
                                }

                                @Override
                                public void onRequestError(String msg) {
                                    SqLogUtil.e(TAG + "--> event: " + event + "回传sq失败, msg: " +
                                            msg);
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Catches exceptions from any step above, including the platform reporter calls, so
            // callers of report never see them.
            SqLogUtil.e(TAG + "--> event: " + event + "回传sq失败");
            e.printStackTrace();
        }
    }

    /**
     * 初始化上报事件配置
     */
    private static void initEventConfig() {
        SqLogUtil.i(TAG + "初始化上报事件配置");
        // The request is started from a Runnable handed to SqThreadHelper for the UI thread rather
        // than directly in initReporter.
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                SqMediaHttpUtil.getMediaEventConfig(new HttpCallBack<Response>() {
                    @Override
                    public void onRequestSuccess(Response data) {
                        if (data.getState() == 0) {//请求成功
                            SqLogUtil.i(TAG + "上报事件配置成功");
                            EventConfigParser eventConfigParser = new EventConfigParser();
                            // Replaces any earlier config; if the parser yields null, report keeps
                            // routing only to AppsFlyer.
                            eventConfigs = eventConfigParser.parse(data.getData());

                            if (initCallBack != null) {
                                initCallBack.onInitSucc();
                            }
                        } else {
                            // A non-zero state leaves eventConfigs as it was before this request.
                            SqLogUtil.e(TAG + "初始化上报事件配置失败，错误信息: " +
                                    data.getMessage());
                            if (initCallBack != null) {
                                initCallBack.onInitFail();
                            }
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        SqLogUtil.e(TAG + "初始化上报事件配置失败，网络错误信息: " + msg);
                        if (initCallBack != null) {
                            initCallBack.onInitFail();
                        }
                    }
                });
            }
        });
    }


    /**
     * For each config request, state 0 leads to onInitSucc after eventConfigs is set; a non-zero
     * state or a network error leads to onInitFail.
     */
    public interface InitCallBack {
        void onInitSucc();
        void onInitFail();
    }
}
