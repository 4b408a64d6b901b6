/*
 * Static helpers for dialogs on a given Activity: one shared progress dialog with show, check and
 * dismiss calls, plus two AlertDialog variants for messages. The progress state lives in the
 * static mProgressDialog, so isShowingProgressDialog and dismissProgressDialog act on whichever
 * dialog was created last.
 */
package com.cyrelia.onestore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class BaseDialog {
    private static final String TAG = "OneStoreDemo";

    /**
     * One shared ProgressDialog. It is created again when a call passes another Activity than the
     * one it was made for, and reused for calls with the same Activity.
     */
    public static ProgressDialog mProgressDialog;

    public static void showProgressDialog(Activity activity) {
        // Nothing is shown for a finishing Activity, and a call while the dialog is already
        // showing does nothing, so repeated calls never stack progress dialogs.
        if (!activity.isFinishing()) {
            if (!isShowingProgressDialog()) {
                if (mProgressDialog == null || mProgressDialog.getOwnerActivity() != activity) {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setOwnerActivity(activity);
                }
                mProgressDialog.setMessage("Service connection...");
                mProgressDialog.show();
                Log.e(TAG, "ONE Store Service connection...");
            }
        }
    }

    public static boolean isShowingProgressDialog() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public static void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is not showing.
        if (isShowingProgressDialog()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows a message with only an OK button, which just closes it.
     */
    public static void showDialog(CharSequence msg, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Adds a Cancel button and runs onOkClick only when OK is pressed.
     */
    public static void showDialog(CharSequence msg, DialogInterface.OnClickListener onOkClick, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, onOkClick)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    public static void showBuyDialog() {

    }


}
