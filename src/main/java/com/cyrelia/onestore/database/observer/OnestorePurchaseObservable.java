/*
 * Runs one storage operation on stored ONE store purchases: save, delete, update or query. Each
 * static factory builds an instance tagged with a flag and its input, and run() switches on that
 * flag, calls the OnestorePurchaseProvider singleton and reports through the inherited
 * handleSuccess, handleFail and handleComplete. Callers register an observer on the returned
 * instance and then call execute().
 */
package com.cyrelia.onestore.database.observer;

import android.util.Log;

import com.sq.sdk.tool.observer.Observable;
import com.cyrelia.onestore.OnestorePurchaseBean;
import com.cyrelia.onestore.database.provider.OnestorePurchaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Type arguments are the per-item success value, the failure code and the payload passed on
 * completion.
 */
public class OnestorePurchaseObservable extends Observable<OnestorePurchaseBean, Integer, List<OnestorePurchaseBean>> {

    private static String TAG = "PurchaseObservable";

    /**
     * Input for save and delete; update uses mOnestorePurchaseBean instead.
     */
    private List<OnestorePurchaseBean> mList;
    private OnestorePurchaseBean mOnestorePurchaseBean;
    private String mMOrderId;
    private String mGpOrderId;
    private String mItemType;
    private String mJsonPurchaseInfo;
    private String mSignature;
    private int mFlag;

    /**
     * These values pick the branch in run(), so they must stay distinct; any other value makes
     * run() report nothing.
     */
    private static final int FLAG_SAVE_PURCHASES = 1;
    private static final int FLAG_DELETE_PURCHASE = 2;
    private static final int FLAG_QUERY_PURCHASE = 3;
    private static final int FLAG_UPDATE_PURCHASE = 4;

    /**
     * Gives a flag with no data; queryPurchase uses it because a query needs no input.
     */
    public OnestorePurchaseObservable(int flag) {
        mFlag = flag;
    }

    private OnestorePurchaseObservable(int flag, List<OnestorePurchaseBean> list) {
        mFlag = flag;
        mList = list;
    }


    private OnestorePurchaseObservable(int flag, OnestorePurchaseBean onestorePurchaseBean) {
        mFlag = flag;
        mOnestorePurchaseBean = onestorePurchaseBean;
    }

    private OnestorePurchaseObservable(int flag, String mOrderId, String gpOrderId, String itemType,
                                  String jsonPurchaseInfo, String signature) {
        mFlag = flag;
        mMOrderId = mOrderId;
        mGpOrderId = gpOrderId;
        mItemType = itemType;
        mJsonPurchaseInfo = jsonPurchaseInfo;
        mSignature = signature;
    }

    public static OnestorePurchaseObservable queryPurchase() {
        return new OnestorePurchaseObservable(FLAG_QUERY_PURCHASE);
    }

    public static OnestorePurchaseObservable deletePurchase(List<OnestorePurchaseBean> list) {
        return new OnestorePurchaseObservable(FLAG_DELETE_PURCHASE, list);
    }

    /**
     * Wraps the single bean so it goes through the same list delete as batch calls.
     */
    public static OnestorePurchaseObservable deletePurchase(OnestorePurchaseBean onestorePurchaseBean) {
        List<OnestorePurchaseBean> list = new ArrayList<>();
        list.add(onestorePurchaseBean);
        return deletePurchase(list);
    }

    public static OnestorePurchaseObservable updatePurchase(OnestorePurchaseBean onestorePurchaseBean) {
        return new OnestorePurchaseObservable(FLAG_UPDATE_PURCHASE, onestorePurchaseBean);
    }

    public static OnestorePurchaseObservable savePurchase(List<OnestorePurchaseBean> list) {
        return new OnestorePurchaseObservable(FLAG_SAVE_PURCHASES, list);
    }


    /**
     * Wraps the single bean so it goes through the same list save as batch calls.
     */
    public static OnestorePurchaseObservable savePurchase(OnestorePurchaseBean onestorePurchaseBean) {
        List<OnestorePurchaseBean> list = new ArrayList<>();
        list.add(onestorePurchaseBean);
        return savePurchase(list);
    }

    @Override
    public void run() {
        // Save and delete report success once per item or a single failure with -1, then always
        // complete with the input list. Update completes with null. Query completes with the
        // provider's result and never reports success or failure.
        boolean result = false;
        switch (mFlag) {
            case FLAG_SAVE_PURCHASES:
                Log.e(TAG, "FLAG_SAVE_PURCHASE");
                result = OnestorePurchaseProvider.getInstance().save(mList);
                if(result) {
                    for(OnestorePurchaseBean item:mList) {
                       handleSuccess(item);
                    }
                } else {
                    handleFail(-1);
                }
                handleComplete(mList);
                break;
            case FLAG_DELETE_PURCHASE:
                result = OnestorePurchaseProvider.getInstance().delete(mList);
                if (result) {
                    for (OnestorePurchaseBean bean : mList) {
                        handleSuccess(bean);
                    }
                } else {
                    handleFail(-1);
                }
                handleComplete(mList);
                break;
            case FLAG_UPDATE_PURCHASE:
                result = OnestorePurchaseProvider.getInstance().update(mOnestorePurchaseBean);
                if (result) {
                    handleSuccess(mOnestorePurchaseBean);
                } else {
                    handleFail(-1);
                }
                handleComplete(null);
                break;
            case FLAG_QUERY_PURCHASE:
                Log.e(TAG, "FLAG_QUERY_PURCHASE");
                // The query result goes to handleComplete unchanged, so observers get exactly what
                // the provider returns.
                handleComplete(OnestorePurchaseProvider.getInstance().query());
                break;
        }
    }
}
