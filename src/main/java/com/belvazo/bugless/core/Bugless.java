/*
 * Collects exception details into flat key-value reports and posts them through VolyHttpClient;
 * the only state kept across launches is a single pending crash record. getInstance hands out one
 * shared object, and init must run first because it sets mContext, which every report and post
 * needs, and it readies SharedPreferencesUtil and ParamsManager. On a crash the record is written
 * before any network call starts, so a process that dies mid-send still leaves it to retry. The
 * record is cleared only by a successful post of that same string, or when it cannot be parsed.
 */
package com.belvazo.bugless.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.belvazo.bugless.model.AppExtension;
import com.belvazo.bugless.net.IHttpCallback;
import com.belvazo.bugless.net.VolyHttpClient;
import com.belvazo.bugless.util.LogUtil;
import com.belvazo.bugless.util.SharedPreferencesUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 崩溃与异常上报. init installs the crash handler: an uncaught exception is recorded in bugless.xml
 * (so that it outlives the process), the TrackHandler is told, the report is sent to the crash
 * host, and the exception is handed on to the handler that was there before. A recorded crash
 * that was not delivered is sent again by the next init. Caught exceptions are sent by
 * reportCaughtException.
 */
public class Bugless {

    private static final String FILE_NAME = "bugless.xml";
    private static final String KEY_PENDING_CRASH = "pending_crash";
    /**
     * Sent as "code" in crash reports; caught reports carry the caller's code instead.
     */
    private static final int CODE_APP_CRASH = 1;
    /**
     * How long the crashing thread waits for the report to be delivered before handing on.
     */
    private static final long CRASH_SEND_WAIT_MS = 2000;

    private static Bugless sInstance;

    /**
     * Set only by init and null until then, which is what reportCaughtException checks before
     * reporting.
     */
    private Context mContext;
    /**
     * Optional; when null, no one is told of crashes.
     */
    private TrackHandler mTrackHandler;
    /**
     * Optional; when null, reports have no channel, sversion, refer, gid or pid keys.
     */
    private AppExtension mAppExtension;

    /**
     * Creates the one instance lazily; synchronized so two threads calling first at the same time
     * still share one object.
     */
    public static synchronized Bugless getInstance() {
        if (sInstance == null) {
            sInstance = new Bugless();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept rather than the given one, so a passed Activity is not
        // held for the life of the process; the given context is the fallback when
        // getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // SharedPreferencesUtil must be ready before sendPendingCrash at the end reads through it.
        SharedPreferencesUtil.getInstance().init(mContext);
        ParamsManager.getInstance().init(mContext);
        // Captured before it is replaced so the new handler can pass the crash on; without this
        // the earlier handler would never see it.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Any failure inside reporting, including the JSONException onCrash may throw, is
                // caught here so the previous handler is still reached.
                try {
                    onCrash(thread, throwable);
                } catch (Throwable t) {
                    LogUtil.e("崩溃处理出错: " + t);
                }
                // With no previous handler, nothing more happens after the report attempt.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        // Runs on every init, after the handler is installed; an empty stored value means nothing
        // is pending.
        sendPendingCrash();
    }

    public void setTrackHandler(TrackHandler trackHandler) {
        mTrackHandler = trackHandler;
    }

    public void setAppExtension(AppExtension appExtension) {
        mAppExtension = appExtension;
    }

    /**
     * Sends a non-fatal report; a failed send is only logged.
     */
    public void reportCaughtException(Throwable e, String businessMsg, String businessData, int code) {
        // Without init there is no context to build the report or get the client, so the report is
        // dropped with a log line.
        if (mContext == null) {
            LogUtil.e("Bugless 未初始化, 不上报: " + businessMsg);
            return;
        }
        try {
            // Caught reports are never written to preferences, so one that fails to send is lost,
            // not resent.
            Map<String, Object> report = buildReport("caught", e, code, businessMsg, businessData, Thread.currentThread());
            VolyHttpClient.getInstance(mContext).post(report, new IHttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.i("异常上报成功");
                }

                @Override
                public void onFail(int code, String msg) {
                    LogUtil.e("异常上报失败: " + msg);
                }
            });
        } catch (Exception ex) {
            // Failures in buildReport or post are caught so reporting never throws into the
            // caller.
            LogUtil.e("异常上报出错: " + ex);
        }
    }

    /**
     * Runs on the crashing thread, in a fixed order: commit the record, tell the TrackHandler,
     * then start the send. It then blocks for up to CRASH_SEND_WAIT_MS so the post has a chance to
     * finish before the previous handler runs.
     */
    private void onCrash(Thread thread, Throwable throwable) throws JSONException {
        LogUtil.e("崩溃: " + throwable);
        Map<String, Object> report = buildReport("crash", throwable, CODE_APP_CRASH, "异常崩溃", "", thread);
        // The same JSON string is both stored and sent, so send's equality check can later match
        // it against the stored value.
        final String record = new JSONObject(report).toString();
        // commit, not apply: the process may end right after this.
        mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_PENDING_CRASH, record).commit();
        if (mTrackHandler != null) {
            mTrackHandler.onCrash();
        }
        // Count of one, released by either callback in send, so a finished post ends the wait
        // early; if neither fires, await returns after 2000 ms.
        final CountDownLatch done = new CountDownLatch(1);
        send(record, done);
        try {
            done.await(CRASH_SEND_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, so code further along the handler
            // chain can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The stored record is sent with no latch, because nothing waits on it here.
     */
    private void sendPendingCrash() {
        String record = SharedPreferencesUtil.getInstance().getValue(KEY_PENDING_CRASH, "");
        if (!TextUtils.isEmpty(record)) {
            LogUtil.i("补发上次的崩溃");
            send(record, null);
        }
    }

    /**
     * Sends a recorded crash and removes the record once the crash host has it.
     */
    private void send(final String record, final CountDownLatch done) {
        // Rebuilds the parameter map from the stored JSON string, so a resent record keeps the
        // report_id and happen_time of the original crash.
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(record);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } catch (JSONException e) {
            // A record that is not valid JSON can never be sent, so it is cleared instead of being
            // retried on every launch.
            LogUtil.e("崩溃记录损坏, 丢弃: " + e.getMessage());
            SharedPreferencesUtil.getInstance().setValue(KEY_PENDING_CRASH, "");
            return;
        }
        VolyHttpClient.getInstance(mContext).post(params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("崩溃上报成功");
                // Clears the record only if the stored value is still this one; a newer crash
                // written in the meantime stays for the next launch.
                if (record.equals(SharedPreferencesUtil.getInstance().getValue(KEY_PENDING_CRASH, ""))) {
                    SharedPreferencesUtil.getInstance().setValue(KEY_PENDING_CRASH, "");
                }
                if (done != null) {
                    done.countDown();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The record is left stored, so the next init's sendPendingCrash sends it again.
                LogUtil.e("崩溃上报失败, 下次启动补发: " + msg);
                if (done != null) {
                    done.countDown();
                }
            }
        });
    }

    /**
     * Every report has the same keys, plus the five app keys when an AppExtension is set. Null
     * messages and data become empty strings, and AppExtension values pass through String.valueOf,
     * so an unset one is sent as the text "null". Example: an IllegalStateException with no
     * message gives exception "java.lang.IllegalStateException", message "" and its full printed
     * trace under stack.
     */
    private Map<String, Object> buildReport(String type, Throwable e, int code, String businessMsg,
                                            String businessData, Thread thread) {
        Map<String, Object> report = new HashMap<>();
        // A fresh id on each call; a resent stored crash keeps the id already in its record.
        report.put("report_id", UUID.randomUUID().toString());
        report.put("type", type);
        report.put("code", code);
        report.put("business_msg", businessMsg == null ? "" : businessMsg);
        report.put("business_data", businessData == null ? "" : businessData);
        report.put("exception", e == null ? "" : e.getClass().getName());
        report.put("message", e == null || e.getMessage() == null ? "" : e.getMessage());
        report.put("stack", stackTrace(e));
        report.put("thread", thread.getName());
        // Milliseconds since the epoch at build time, which for a crash is before the send is
        // attempted.
        report.put("happen_time", System.currentTimeMillis());
        report.put("package", mContext.getPackageName());
        report.put("os_version", Build.VERSION.RELEASE);
        report.put("brand", Build.BRAND);
        report.put("model", Build.MODEL);
        if (mAppExtension != null) {
            report.put("channel", String.valueOf(mAppExtension.getChannel()));
            report.put("sversion", String.valueOf(mAppExtension.getSversion()));
            report.put("refer", String.valueOf(mAppExtension.getRefer()));
            report.put("gid", String.valueOf(mAppExtension.getGid()));
            report.put("pid", String.valueOf(mAppExtension.getPid()));
        }
        return report;
    }

    /**
     * Captures the text printStackTrace writes, including any caused-by chain; a null throwable
     * gives an empty string.
     */
    private static String stackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
