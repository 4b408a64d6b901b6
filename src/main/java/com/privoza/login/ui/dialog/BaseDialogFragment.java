/*
 * Provides a DialogFragment base that registers itself as its dialog's key listener, passes every
 * key on by default, and offers a show that commits with state loss allowed. showAllowingStateLoss
 * sets DialogFragment's private shown flags by reflection, as show would, and then adds the
 * fragment under the given tag. The static dismissDialogFragment depends on those tags: it looks
 * up nine dialog types by their simple class names and dismisses each one it finds.
 */
package com.privoza.login.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrelia.common.ui.dialog.DoubleLineDialog;
import com.cyrelia.common.ui.dialog.ExitGameDialog;
import com.cyrelia.common.ui.dialog.FirstLoginAgreementDialog;
import com.cyrelia.common.ui.dialog.SingleLineDialog;
import com.privoza.login.ui.FirstLoginDialog;
import com.privoza.login.ui.TabViewDialog;

import java.lang.reflect.Field;

public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener{

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, which is why it is
        // checked; otherwise key events reach onKey, which a subclass may override.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }
    }

    private void initWindow() {
        try {
            Window window = getDialog().getWindow();
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 防止
     * java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
     * Fragment版DialogFragment的show方法有可能引发此异常，解决方法如下
     *
     * @param manager
     * @param tag
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // mDismissed and mShownByMe are private DialogFragment fields, and setting them to
            // false and true matches what DialogFragment.show does before it commits.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // but the transaction may then be lost if the activity is restored.
        FragmentTransaction ft = manager.beginTransaction();
        // The callers shown pass getClass().getSimpleName() as the tag, which is the key that
        // dismissDialogFragment searches for.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * 关闭当前已显示的登录相关弹窗
     * @param context
     */
    public static void dismissDialogFragment(Context context) {
        // context must be a FragmentActivity; any other Context throws ClassCastException here.
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        // Each lookup finds only a fragment added under that exact tag. Absent types are skipped,
        // and each dialog that is found is dismissed on its own, in the fixed order below.
        Fragment tabviewFragment = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(TabViewDialog.class.getSimpleName());
        if (tabviewFragment != null) {
            DialogFragment tabViewDialog = (DialogFragment) tabviewFragment;
            // Dismissing with state loss allowed keeps this from throwing when it is called after
            // onSaveInstanceState.
            tabViewDialog.dismissAllowingStateLoss();
        }
        Fragment firstLoginDialog = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(FirstLoginDialog.class.getSimpleName());
        if (firstLoginDialog != null) {
            DialogFragment firstLoginDialogFragment = (DialogFragment) firstLoginDialog;
            firstLoginDialogFragment.dismissAllowingStateLoss();
        }
        Fragment accountLoginDialog = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(AccountLoginDialog.class.getSimpleName());
        if (accountLoginDialog != null) {
            DialogFragment accountLoginDialogs = (DialogFragment) accountLoginDialog;
            accountLoginDialogs.dismissAllowingStateLoss();
        }
        Fragment textConfirmDialog = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(SingleLineDialog.class.getSimpleName());
        if (textConfirmDialog != null) {
            DialogFragment singleLineDialog = (DialogFragment) textConfirmDialog;
            singleLineDialog.dismissAllowingStateLoss();
        }
        Fragment twoTextConfirmDialog = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(DoubleLineDialog.class.getSimpleName());
        if (twoTextConfirmDialog != null) {
            DialogFragment doubleLineDialog = (DialogFragment) twoTextConfirmDialog;
            doubleLineDialog.dismissAllowingStateLoss();
        }
        Fragment touristBindDialog = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(TouristBindDialog.class.getSimpleName());
        if (touristBindDialog != null) {
            DialogFragment touristBindDialogFragment = (DialogFragment) touristBindDialog;
            touristBindDialogFragment.dismissAllowingStateLoss();
        }
        Fragment firstLoginAgreementDialog = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(FirstLoginAgreementDialog.class.getSimpleName());
        if (firstLoginAgreementDialog != null) {
            DialogFragment firstLoginAgreementDialogFragment = (DialogFragment) firstLoginAgreementDialog;
            firstLoginAgreementDialogFragment.dismissAllowingStateLoss();
        }
        Fragment exitGameDialog = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(ExitGameDialog.class.getSimpleName());
        if (exitGameDialog != null) {
            DialogFragment exitGameDialogFragment = (DialogFragment) exitGameDialog;
            exitGameDialogFragment.dismissAllowingStateLoss();
        }
        Fragment moreForgetPwdDialog = fragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(MoreForgetPwdDialog.class.getSimpleName());
        if (moreForgetPwdDialog != null) {
            MoreForgetPwdDialog moreForgetPwdDialogFragment = (MoreForgetPwdDialog) moreForgetPwdDialog;
            moreForgetPwdDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns false, so key events are not consumed and the dialog's own handling, such as
        // cancelling on back, still applies.
        return false;
    }
}
