/*
 * Converts dp and sp values to pixels, and registers soft-keyboard listeners that tidy one or two
 * input fields when the keyboard hides. Both listener methods check their arguments, then hand
 * SoftKeyBoardListener.setListener a callback on the activity cast from the given context. The
 * keyboard-show callback does nothing. On hide, the page type picks the hint strings, focus and
 * cursors are removed, and each field is reset according to whether it holds text. The page-type
 * constants are the values callers pass as pageType.
 */
package com.privoza.login.ui.fragmentTab.TabView;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.privoza.login.ui.editTextWithHint.EditTextInputLayout;
import com.privoza.login.ui.editTextWithHint.SoftKeyBoardListener;

public class TabViewUtil {
    /**
     * Page-type codes compared against pageType in keyBoardHide. Only codes 0 to 4 have a hint
     * branch, so codes 5 and 6 leave the hints as their initial empty text.
     */
    public static int EDIT_LAYOUT_TYPE_LOGIN = 0;
    public static int EDIT_LAYOUT_TYPE_CHANGE_PWD = 1;
    public static int EDIT_LAYOUT_TYPE_BIND_PHONE = 2;
    public static int EDIT_LAYOUT_TYPE_BIND_EMAIL = 3;
    public static int EDIT_LAYOUT_TYPE_FORGET_PWD = 4;
    public static int EDIT_LAYOUT_TYPE_GUIDECODE_LOGIN = 5;
    public static int EDIT_LAYOUT_TYPE_GUIDECODE_GENERATING = 6;

    /**
     * @param dp
     * @return 以px为单位
     */
    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies dp by the display density, and the int cast truncates the
        // fraction. For example, 10dp at density 2.75 gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * @param sp
     * @return 以px为单位
     */
    public static int sp2px(Context context, float sp) {
        // Scales sp by the display's text scaling, so the result follows the user's font size
        // setting. The int cast truncates the fraction, as in dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 绑定键盘监听
     * @param pageType 页面类型
     */
    public static void setSoftKeyBoardListener(final int pageType, final Context mContext, final EditText mAccountView, final EditText mPwdView
            , final EditTextInputLayout mAccountEditTextLayout, final EditTextInputLayout mPwdEditTextLayout) {
        //注册键盘弹出监听
        if (mContext == null || mAccountView == null || mPwdView == null || mAccountEditTextLayout == null || mPwdEditTextLayout == null) {
            // If any argument is null, the method only logs and returns, so no listener is
            // registered.
            SqLogUtil.e("SoftKeyBoardListener 参数为空，直接返回");
            return;
        }
        // The context must be a FragmentActivity, or the cast throws ClassCastException. Only the
        // hide callback does any work.
        SoftKeyBoardListener.setListener((FragmentActivity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Both hints start empty and keep that value for any page type that no branch
                // below matches.
                String accountHintTxt = "";
                String pwdHintTxt = "";
                //判断页面
                if (pageType == TabViewUtil.EDIT_LAYOUT_TYPE_LOGIN) {
                    accountHintTxt = SqResUtil.getStringByName("str_sy37_page_switch_et_account");
                    pwdHintTxt = SqResUtil.getStringByName("str_sy37_page_switch_et_pwd");
                } else if (pageType == TabViewUtil.EDIT_LAYOUT_TYPE_CHANGE_PWD) {
                    accountHintTxt = SqResUtil.getStringByName("sy37_cur_pwd_hint");
                    pwdHintTxt = SqResUtil.getStringByName("sy37_new_pwd_hint");
                } else if(pageType == TabViewUtil.EDIT_LAYOUT_TYPE_BIND_PHONE){
                    accountHintTxt = SqResUtil.getStringByName("str_sy37_bind_sms_input_hint");
                    pwdHintTxt = SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint");
                } else if(pageType == TabViewUtil.EDIT_LAYOUT_TYPE_BIND_EMAIL){
                    accountHintTxt = SqResUtil.getStringByName("str_sy37_bind_email_input_hint");
                    pwdHintTxt  = SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint");
                } else if(pageType == TabViewUtil.EDIT_LAYOUT_TYPE_FORGET_PWD){
                    // For forget-password, the first field gets the verify-code hint and the
                    // second gets the new-password hint.
                    accountHintTxt = SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint");
                    pwdHintTxt = SqResUtil.getStringByName("str_sy37_input_new_pwd");
                }
                //清除焦点,以此移除edittext的光标
                mAccountView.clearFocus();
                mPwdView.clearFocus();
                // The cursor stays hidden until something calls setCursorVisible(true), even if
                // the field later regains focus.
                mAccountView.setCursorVisible(false);
                mPwdView.setCursorVisible(false);

                // Each field is handled on its own. A filled field only gets setLayoutState(false,
                // false). An empty field also has its layout state removed and gets the page's
                // hint, the normal hint color and the pre-input background.
                String mAccountStr = mAccountView.getText().toString();
                String mPwdStr = mPwdView.getText().toString();
                if (!TextUtils.isEmpty(mAccountStr)) {
                    mAccountEditTextLayout.setLayoutState(false, false);
                } else {
                    mAccountEditTextLayout.setLayoutState(false, false);
                    mAccountEditTextLayout.removeLayoutState();
                    mAccountView.setHint(accountHintTxt);
                    // The color id is looked up by name through SqResUtil and then resolved
                    // through the context's resources.
                    mAccountView.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
                    mAccountView.setBackgroundResource(SqResUtil.getDrawableId("style_account_edit_before"));
                }
                if (!TextUtils.isEmpty(mPwdStr)) {
                    mPwdEditTextLayout.setLayoutState(false, false);
                } else {
                    mPwdEditTextLayout.setLayoutState(false, false);
                    mPwdEditTextLayout.removeLayoutState();
                    mPwdView.setHint(pwdHintTxt);
                    mPwdView.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
                    mPwdView.setBackgroundResource(SqResUtil.getDrawableId("style_account_edit_before"));
                }
            }
        });
    }

    /**
     * 绑定单个edittext键盘监听
     * @param pageType 页面类型
     */
    public static void setSingleSoftKeyBoardListener(final int pageType, final Context mContext, final EditText mAccountView
            , final EditTextInputLayout mAccountEditTextLayout) {
        //注册键盘弹出监听
        if (mContext == null || mAccountView == null || mAccountEditTextLayout == null) {
            SqLogUtil.e("SoftKeyBoardListener 参数为空，直接返回");
            return;
        }
        // Registers the same way as the two-field version, with the same null check and
        // FragmentActivity cast, but for a single field.
        SoftKeyBoardListener.setListener((FragmentActivity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                String accountHintTxt = "";
                //判断页面
                if (pageType == TabViewUtil.EDIT_LAYOUT_TYPE_LOGIN) {
                    accountHintTxt = SqResUtil.getStringByName("str_sy37_page_switch_et_account");
                    SqResUtil.getStringByName("str_sy37_page_switch_et_pwd");
                } else if (pageType == TabViewUtil.EDIT_LAYOUT_TYPE_CHANGE_PWD) {
                    accountHintTxt = SqResUtil.getStringByName("sy37_cur_pwd_hint");
                    SqResUtil.getStringByName("sy37_new_pwd_hint");
                } else if(pageType == TabViewUtil.EDIT_LAYOUT_TYPE_BIND_PHONE){
                    accountHintTxt = SqResUtil.getStringByName("str_sy37_bind_sms_input_hint");
                    SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint");
                } else if(pageType == TabViewUtil.EDIT_LAYOUT_TYPE_BIND_EMAIL){
                    accountHintTxt = SqResUtil.getStringByName("str_sy37_bind_email_input_hint");
                    SqResUtil.getStringByName("str_sy37_bind_verifycode_input_hint");
                } else if(pageType == TabViewUtil.EDIT_LAYOUT_TYPE_FORGET_PWD){
                    // Unlike the two-field version, forget-password here restores the account hint
                    // rather than the verify-code hint.
                    accountHintTxt = SqResUtil.getStringByName("str_sy37_page_switch_et_account");
                }
                //清除焦点,以此移除edittext的光标
                mAccountView.clearFocus();
                mAccountView.setCursorVisible(false);

                String mAccountStr = mAccountView.getText().toString();
                // Follows the same split as above: a filled field only resets its layout flags,
                // while an empty field also gets its hint, hint color and background restored.
                if (!TextUtils.isEmpty(mAccountStr)) {
                    mAccountEditTextLayout.setLayoutState(false, false);
                } else {
                    mAccountEditTextLayout.setLayoutState(false, false);
                    mAccountEditTextLayout.removeLayoutState();
                    mAccountView.setHint(accountHintTxt);
                    mAccountView.setHintTextColor(mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_normal", mContext)));
                    mAccountView.setBackgroundResource(SqResUtil.getDrawableId("style_account_edit_before"));
                }
            }
        });
    }
}
