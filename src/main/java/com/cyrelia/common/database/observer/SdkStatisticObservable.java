/*
 * Wraps one operation on the stored statistic records as a runnable Observable task. A static
 * factory picks an operation flag and captures its input. run() then carries out that operation
 * against the shared SdkStatisticProvider singleton and reports back through the inherited
 * handleSuccess, handleFail and handleComplete callbacks. The three type arguments match what
 * run() passes to those callbacks: a bean for each success, the -1 failure code, and a list on
 * completion.
 */
package com.cyrelia.common.database.observer;

import android.util.Log;

import com.sq.sdk.tool.observer.Observable;
import com.cyrelia.common.database.bean.SdkStatisticBean;
import com.cyrelia.common.database.provider.SdkStatisticProvider;

import java.util.ArrayList;
import java.util.List;

public class SdkStatisticObservable extends Observable<SdkStatisticBean, Integer, List<SdkStatisticBean>> {

    private static String TAG = "【SDK 埋点】";

    /**
     * Operation selectors read by run(); they only need to be distinct, and any other flag reaches
     * the default branch, which does nothing.
     */
    private static final int FLAG_SAVE_SDK_STATISTIC_S = 1;
    private static final int FLAG_DELETE_SDK_STATISTIC = 2;
    private static final int FLAG_QUERY_SDK_STATISTIC = 3;
    private static final int FLAG_UPDATE_SDK_STATISTIC = 4;

    private int mFlag;
    private List<SdkStatisticBean> mList;
    private SdkStatisticBean mSdkStatisticBean;
    private String mMsgId;
    private String mHappenTime;
    private String mEvent;

    /**
     * Sets only the flag; the query operation is the one that reads no other field.
     */
    public SdkStatisticObservable(int flag) {
        this.mFlag = flag;
    }

    private SdkStatisticObservable(int flag, List<SdkStatisticBean> resources) {
        this.mFlag = flag;
        this.mList = resources;
    }

    private SdkStatisticObservable(int flag, SdkStatisticBean resource) {
        this.mFlag = flag;
        this.mSdkStatisticBean = resource;
    }

    private SdkStatisticObservable(int flag, String msgId, String happenTime, String event) {
        this.mFlag = flag;
        this.mMsgId = msgId;
        this.mHappenTime = happenTime;
        this.mEvent = event;
    }

    public static SdkStatisticObservable querySdkStatistic() {
        return new SdkStatisticObservable(FLAG_QUERY_SDK_STATISTIC);
    }

    public static SdkStatisticObservable deleteSdkStatistic(List<SdkStatisticBean> resource) {
        return new SdkStatisticObservable(FLAG_DELETE_SDK_STATISTIC, resource);
    }

    /**
     * Wraps the bean in a one-element list so run() follows a single list path for both overloads;
     * the single-bean save below does the same.
     */
    public static SdkStatisticObservable deleteSdkStatistic(SdkStatisticBean resource) {
        List<SdkStatisticBean> resources = new ArrayList<>();
        resources.add(resource);
        return deleteSdkStatistic(resources);
    }

    public static SdkStatisticObservable updateSdkStatistic(SdkStatisticBean resource) {
        return new SdkStatisticObservable(FLAG_UPDATE_SDK_STATISTIC, resource);
    }

    public static SdkStatisticObservable saveSdkStatistic(List<SdkStatisticBean> resources) {
        return new SdkStatisticObservable(FLAG_SAVE_SDK_STATISTIC_S, resources);
    }

    public static SdkStatisticObservable saveSdkStatistic(SdkStatisticBean resource) {
        List<SdkStatisticBean> resources = new ArrayList<>();
        resources.add(resource);
        return saveSdkStatistic(resources);
    }

    @Override
    public void run() {
        switch (mFlag) {
            case FLAG_SAVE_SDK_STATISTIC_S:
                Log.e(TAG, "FLAG_SAVE_SdkStatistic");
                // Save and delete report at the level of the whole list. On true, each bean in
                // mList gets its own handleSuccess call; on false, one handleFail(-1) is sent with
                // no per-bean detail. In both cases handleComplete receives the input list.
                if (SdkStatisticProvider.getInstance().save(mList)) {
                    for (SdkStatisticBean resource : mList) {
                        handleSuccess(resource);
                    }
                } else {
                    handleFail(-1);
                }
                handleComplete(mList);
                break;
            case FLAG_DELETE_SDK_STATISTIC:
                if (SdkStatisticProvider.getInstance().delete(mList)) {
                    for (SdkStatisticBean resource : mList) {
                        handleSuccess(resource);
                    }
                } else {
                    handleFail(-1);
                }
                handleComplete(mList);
                break;
            case FLAG_QUERY_SDK_STATISTIC:
                Log.e(TAG, "FLAG_QUERY_SdkStatistic");
                // Query sends no success or fail callback; the provider's list goes straight to
                // handleComplete, null if the provider caught an exception and empty if the table
                // has no rows.
                handleComplete(SdkStatisticProvider.getInstance().query());
                break;
            case FLAG_UPDATE_SDK_STATISTIC:
                if (SdkStatisticProvider.getInstance().update(mSdkStatisticBean)) {
                    handleSuccess(mSdkStatisticBean);
                } else {
                    handleFail(-1);
                }
                // Update has no result list, so it completes with null; its outcome is carried
                // only by the success or fail callback before.
                handleComplete(null);
                break;
            default:
                break;
        }
    }
}
