/*
 * Wraps a PurchaseProvider call in an Observable: the static factories fix the operation and the
 * list at creation, and run performs the call and turns the outcome into handleSuccess, handleFail
 * and handleComplete calls. Single-item save and delete put the bean into a new one-element list.
 */
package com.cyrelia.google.database.observer;

import android.util.Log;

import com.sq.sdk.tool.observer.Observable;
import com.cyrelia.google.database.bean.PurchaseBean;
import com.cyrelia.google.database.provider.PurchaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance runs one database operation, chosen by the flag: success once per item, fail with
 * -1, and then always complete.
 */
public class PurchaseObservable extends Observable<PurchaseBean, Integer, List<PurchaseBean>> {

    private static String TAG = "PurchaseObservable";

    private static final int FLAG_SAVE_PURCHASES = 1;
    private static final int FLAG_DELETE_PURCHASE = 2;
    private static final int FLAG_QUERY_PURCHASE = 3;

    /**
     * Null for a query; for save and delete, these are the items reported back through success and
     * complete.
     */
    private List<PurchaseBean> mList;
    private int mFlag;

    private PurchaseObservable(int flag, List<PurchaseBean> list) {
        mFlag = flag;
        mList = list;
    }

    public static PurchaseObservable queryPurchase() {
        return new PurchaseObservable(FLAG_QUERY_PURCHASE, null);
    }

    public static PurchaseObservable deletePurchase(PurchaseBean purchaseBean) {
        List<PurchaseBean> list = new ArrayList<>();
        list.add(purchaseBean);
        return new PurchaseObservable(FLAG_DELETE_PURCHASE, list);
    }

    public static PurchaseObservable savePurchase(List<PurchaseBean> list) {
        return new PurchaseObservable(FLAG_SAVE_PURCHASES, list);
    }

    public static PurchaseObservable savePurchase(PurchaseBean purchaseBean) {
        List<PurchaseBean> list = new ArrayList<>();
        list.add(purchaseBean);
        return savePurchase(list);
    }

    @Override
    public void run() {
        boolean result;
        switch (mFlag) {
            case FLAG_SAVE_PURCHASES:
                Log.e(TAG, "FLAG_SAVE_PURCHASE");
                result = PurchaseProvider.getInstance().save(mList);
                report(result);
                break;
            case FLAG_DELETE_PURCHASE:
                result = PurchaseProvider.getInstance().delete(mList);
                report(result);
                break;
            case FLAG_QUERY_PURCHASE:
                Log.e(TAG, "FLAG_QUERY_PURCHASE");
                // A query reports only complete, carrying the provider's list; it never calls
                // success or fail.
                handleComplete(PurchaseProvider.getInstance().query());
                break;
        }
    }

    private void report(boolean result) {
        if (result) {
            for (PurchaseBean item : mList) {
                handleSuccess(item);
            }
        } else {
            handleFail(-1);
        }
        // The list passed to complete is the input list, even after a failure, so a listener can't
        // tell the outcome from complete alone.
        handleComplete(mList);
    }
}
