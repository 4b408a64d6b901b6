/*
 * Shows a full-screen, non-cancelable account dialog whose TabView holds four tabs, each rooted at
 * a fragment built in onViewCreated. Child fragments report navigation to onPageCallback with a
 * string type. Each case opens or restores a page in one tab position through
 * mTabView.switchFragment and records that page in mIndex. onKey reads mIndex to choose what the
 * system back key does: it closes the dialog on a tab root and returns to that root from a sub
 * page. refreshBindList asks the server for the account's bindings, caches nicknames and counts in
 * SpUtils, and can warn an unbound account.
 */
package com.privoza.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.dialog.SingleLineDialog;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.SqLoginManager;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.fragment.AccountConnectFragment;
import com.privoza.login.ui.fragment.AccountLoginFragment;
import com.privoza.login.ui.fragment.CompleteInfoFragment;
import com.privoza.login.ui.fragment.ForgetPwdFragment;
import com.privoza.login.ui.fragment.GuideCodeGeneratingFragment;
import com.privoza.login.ui.fragment.GuideCodeLoginFragment;
import com.privoza.login.ui.fragment.MoreResetPwdFragment;
import com.privoza.login.ui.fragment.MoreServiceFragment;
import com.privoza.login.ui.fragment.SwitchAccountFragment;
import com.privoza.login.ui.fragmentTab.TabView.TabView;
import com.privoza.login.ui.fragmentTab.TabView.TabViewChild;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 【用户中心】页面Dialog--首页
 */
public class TabViewDialog extends BaseDialogFragment implements SqFragmentListener {
    /**
     * The initializer runs before the fragment is attached to an activity, so the usable activity
     * is stored again in onCreate and onViewCreated; code that casts it to FragmentActivity must
     * run after those.
     */
    Context mContext = getActivity();
    @BindView("tabView")
    TabView mTabView;
    TabViewChild mTabSwitch;
    TabViewChild mTabConnect;
    TabViewChild mTabGuide;
    TabViewChild mTabCustomer;
    SwitchAccountFragment mSwitchFragment;
    AccountConnectFragment mConnectFragment;
    GuideCodeGeneratingFragment mCodeGeneratingFragment;
    MoreServiceFragment mMoreServiceFragment;

    MoreResetPwdFragment mChangePwdFragment;

    AccountLoginFragment mAccountLoginFragment;
    CommonBindPhoneFragment mBindPhoneFragment;
    CommonBindEmailFragment mBindEmailFragment;
    CompleteInfoFragment mCompleteInfoFragment;
    ForgetPwdFragment mForgetPwdFragment;

    /**
     * Current page, read by onKey and login_back. 0, 1 and 2 are tab roots. 4 and 5 are the login
     * and register pages under the switch tab, and 4 also covers the forgot-password and
     * guide-code login pages. 6 comes from the tourist warning's back button. 7, 8 and 9 are the
     * change-password, bind-phone and bind-email pages under position 2. 10 is the binding page
     * under the connect tab.
     */
    private int mIndex;
    private ILoginListener mLoginListener;
    private SocialApi mSocialApi;
    private SpUtils mSpUtils;
    /**
     * Set after the first switch-tab query or after confirming the tourist warning, so later
     * clicks on the switch tab skip refreshBindList(true); nothing here resets it.
     */
    private boolean isSecondChanged = false;
    private boolean isTabSwitch = false;
    /**
     * Flips on each handled back event; see the end of onKey.
     */
    private boolean isClickBackButton = false;
    private boolean isReceiveNewData = false;

    /**
     * volatile so a thread passing the unlocked first check in getInstance sees a fully
     * constructed dialog.
     */
    private static volatile TabViewDialog sInstance;

    /**
     * Double-checked locking; every call returns the same instance, so the listener and arguments
     * set by one caller stay on the object until replaced.
     */
    public static TabViewDialog getInstance() {
        if (sInstance == null) {
            synchronized (TabViewDialog.class) {
                if (sInstance == null) {
                    sInstance = new TabViewDialog();
                }
            }
        }

        return sInstance;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Overwrites whatever was saved under SQ_FRAGMENT with null before the bundle reaches
        // super.onCreate.
        if (savedInstanceState!=null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mSocialApi = bundle.getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
        // getArguments() must not be null here; a missing "index" reads as 0, the connect tab.
        mIndex = bundle.getInt("index");
        // mContext is cast to FragmentActivity just below and in refreshBindList, so the host
        // activity must be one.
        mContext = getActivity();
        mSpUtils = SpUtils.getInstance();
        ((FragmentActivity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id is resolved by name at run time through SqResUtil.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_switch_main", getActivity()), container, false);
        // The root is forced to fill its parent, matching the MATCH_PARENT window size set in
        // onStart.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
    /**
     * 设置监听
     *
     * @param listener
     */
    public void setLoginListener(final ILoginListener listener) {
        // Wraps the caller's listener so a success first dismisses this dialog and then reports
        // the code, while a failure is only forwarded and leaves the dialog open; listener must be
        // non-null because both callbacks call it directly.
        mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(int code) {
                dismissAllowingStateLoss();
                listener.onSuccess(code);
            }

            @Override
            public void onFail(String message) {
                listener.onFail(message);
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull final View rootView, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // mContext and mSocialApi are taken again from the current activity and arguments each
        // time a view is created.
        mContext = getActivity();
        Bundle bundle = getArguments();
        mSocialApi = bundle.getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
        // Falls back to SqLoginManager's listener when none was set; this must come before the
        // fragments below, because their setLoginListener calls receive the mLoginListener
        // reference held at that moment.
        if (mLoginListener == null) {
                setLoginListener(SqLoginManager.getLoginListener(mContext));
        }
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SqInject.bindView(this, TabViewDialog.class, rootView);

        //初始化fragment
        mConnectFragment = new AccountConnectFragment();
        mConnectFragment.setFragmentListener(this);

        // Only the switch fragment gets the SocialApi argument and the login listener; the other
        // three roots get just this dialog as their fragment listener.
        mSwitchFragment = new SwitchAccountFragment();
        // 传递参数，设置监听
        Bundle args = new Bundle();
        args.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
        mSwitchFragment.setArguments(args);
        mSwitchFragment.setLoginListener(mLoginListener);
        mSwitchFragment.setFragmentListener(this);

        mCodeGeneratingFragment = new GuideCodeGeneratingFragment();
        mCodeGeneratingFragment.setFragmentListener(this);

        mMoreServiceFragment = new MoreServiceFragment();
        mMoreServiceFragment.setFragmentListener(this);

        // The order of add calls sets tab positions 0 connect, 1 switch account, 2 more service,
        // 3 guide code.
        // The click listener, onPageCallback and onKey all use these numbers.
        List<TabViewChild> dataList = new ArrayList<>();
        // Each child takes a pressed icon, a normal icon, a title and its root fragment, all
        // resolved by resource name.
        mTabConnect = new TabViewChild(SqResUtil.getDrawableId("sy37_account_pressed", mContext),
                SqResUtil.getDrawableId("sy37_account_normal", mContext),
                SqResUtil.getStringByName("str_sy37_tab_connect"), mConnectFragment);
        mTabSwitch = new TabViewChild(SqResUtil.getDrawableId("sy37_change_account_pressed", mContext),
                SqResUtil.getDrawableId("sy37_change_account_normal", mContext),
                SqResUtil.getStringByName("str_sy37_tab_change_account"), mSwitchFragment);
        mTabGuide = new TabViewChild(SqResUtil.getDrawableId("sy37_guide_code_pressed", mContext),
                SqResUtil.getDrawableId("sy37_guide_code_normal", mContext),
                SqResUtil.getStringByName("str_sy37_tab_guide_code"), mCodeGeneratingFragment);
        mTabCustomer = new TabViewChild(SqResUtil.getDrawableId("sy37_customer_service_pressed", mContext),
                SqResUtil.getDrawableId("sy37_customer_service_normal", mContext),
                SqResUtil.getStringByName("str_sy37_tab_more_service"), mMoreServiceFragment);
        dataList.add(mTabConnect);
        dataList.add(mTabSwitch);
        dataList.add(mTabCustomer);
        dataList.add(mTabGuide);
        mTabView = rootView.findViewById(SqResUtil.getId("tabView", mContext));
        // The default tab comes from the "index" argument, so a caller opens a tab by passing its
        // position in the list above.
        mTabView.setTabViewDefaultPosition(mIndex);
        // Cancelling by outside touch or back is turned off, so the dialog closes through the
        // dismiss calls in this class.
        this.setCancelable(false);

        // The child fragment manager keeps the tab fragments inside this dialog fragment rather
        // than in the activity.
        FragmentManager manager = getChildFragmentManager();
        mTabView.setTabViewChild(dataList, manager);

        // Only the connect and switch tabs trigger a query on open, and only the switch tab passes
        // true so an unbound account of login type 4 sees the warning. Example: opening at 1
        // queries once, but isSecondChanged stays false, so the first click on that tab queries
        // again. Opening at 2 or 3 queries nothing.
        switch (mIndex){
            case 1: //弹出Tabview页面之后，切换账号tab，需要做绑定查询，显示之前已经绑定列表
                refreshBindList(true);
                break;
            case 0: //弹出Tabview页面之后,,需要做绑定查询，显示之前已经绑定列表
                refreshBindList(false);
                break;
        }

        //用户中心基础页面监听
        mTabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int position, ImageView view, TextView textView) {
                SqLogUtil.e("当前切换tabview，index=" + mIndex);
                // Each click puts the tab back on its root fragment, dropping any sub page opened
                // from it, and makes that root the back target. The connect tab queries on every
                // click, the switch tab only on its first.
                mIndex = position;
                // Position 3, the guide tab, has no case: only mIndex changes, and onKey falls to
                // its default case for 3.
                switch (position) {
                    case 0: //账户连携
                        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_bind", "点击账户连携");
                        refreshBindList(false);
                        mTabConnect.setFragment(mConnectFragment);
                        break;
                    case 1: //切换账号
                        if (!isSecondChanged){
                            refreshBindList(true);
                            isSecondChanged = true;
                        }
                        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_change", "点击切换账号");
                        mTabSwitch.setFragment(mSwitchFragment);
                        break;
                    case 2: //更多服务
                        SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_service", "点击更多服务");
                        mTabCustomer.setFragment(mMoreServiceFragment);
                        break;
                }
            }
        });
    }

    /**
     * 查询绑定列表 打印日志
     * 判断当前登录账号是否为游客
     */
    private void refreshBindList(final boolean isTipWarning) {
        // The login type is read when the request starts, not when the response arrives.
        final int type = SqSdkCommonDataRam.getInstance().getUserInfo().getLoginType();
        SqLoginHttpUtil.getBindList(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                try {
                    // Only state 0 is parsed. Other states are reported as bind_list_failed with
                    // the server message. An empty data string does nothing.
                    if (response.getState() == 0) {
                        String data = response.getData();
                        if (!TextUtils.isEmpty(data)) {
                            SqLogUtil.i("绑定状况: " + data);
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray bindList = jsonObject.optJSONArray(PlatformConstants.SafetyBind.BIND_LIST_KEY);
                            // getInt throws when the total is missing, and the catch below reports
                            // that as bind_list_failed. optJSONArray returns null instead, which
                            // leads into the unbound branch.
                            int totalCount = jsonObject.getInt(PlatformConstants.SafetyBind.BIND_TOTAL_KEY);
                            // The total is cached before the branch, so a count of 0 is stored
                            // too.
                            mSpUtils.putInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_BINDED_TOTAL, totalCount);
                            // Both a list and a nonzero total are needed; a list with entries but
                            // a total of 0 still takes the unbound branch.
                            if (bindList != null && totalCount != 0) {
                                for (int i = 0; i < bindList.length(); i++) {
                                    JSONObject bindObj = bindList.getJSONObject(i);
                                    String loginType = bindObj.getString(PlatformConstants.PageConnect.LOGIN_TYPE);
                                    String loginName = bindObj.getString(PlatformConstants.PageConnect.NICKNAME);
                                    SqLogUtil.e("【账号连携】当前账号绑定loginType=" + loginType + ", loginName=" + loginName);
                                    // Types other than these three are logged and skipped. For two
                                    // entries of the same type the later nickname overwrites the
                                    // earlier one; for example, two google entries leave the
                                    // second name.
                                    if (loginType.equals("google")) {
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.PageConnect.GP_NICKNAME, loginName);
                                    } else if (loginType.equals("facebook")) {
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.PageConnect.FB_NICKNAME, loginName);
                                    } else if (loginType.equals("standard")) {
                                        mSpUtils.putString("sq_prefs_sea", PlatformConstants.PageConnect.MG_NICKNAME, loginName);
                                    }
                                }
                                SqLogUtil.i("已有绑定，不再继续游客登入次数计算");
                                // Once any binding exists, TOURIST_BOUND is written under the
                                // tourist login-count key in place of the count.
                                mSpUtils.putInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, PlatformConstants.PageConnect.TOURIST_BOUND);
                            }else {
                                // 未绑定的游客账号，弹出提示
                                if (isTipWarning && type == 4) {
                                    // Shown on the activity's fragment manager, not this dialog's
                                    // child manager, so it sits above the whole dialog.
                                    final SingleLineDialog singleLineDialog = SingleLineDialog.getInstance();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", SqResUtil.getStringByName("sy37_tourist_binding_warn"));
                                    bundle.putString("text", SqResUtil.getStringByName("sy37_tourist_bind_warn_text"));
                                    singleLineDialog.setArguments(bundle);
                                    singleLineDialog.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), singleLineDialog.getClass().getSimpleName());
                                    singleLineDialog.setOnSureButtonClickListener(new SingleLineDialog.SingleLineDialogCallback() {
                                        @Override
                                        public void onSureButtonClick(View v) {
                                            SqLogUtil.e("游客未绑定，确定切换账号");
                                            // Confirming keeps the switch tab as the current page
                                            // and marks its query as done, so the next click on
                                            // that tab skips refreshBindList.
                                            mIndex = 1;
                                            isSecondChanged = true;
                                            singleLineDialog.dismissAllowingStateLoss();
                                        }

                                        @Override
                                        public void onBackButtonClick() {
                                            SqLogUtil.e("游客未绑定，确定切换账号(系统返回键)");
                                            // Index 6 is sent by onKey and login_back to the
                                            // switch tab's root.
                                            mIndex = 6;
                                            singleLineDialog.dismissAllowingStateLoss();
                                        }
                                    });
                                    // Cancel is turned off after showing, so the two callbacks
                                    // above are what dismiss the warning.
                                    singleLineDialog.setCancelable(false);
                                }

                            }

                        }
                    }else {
                        //请求失败记录
                        SdkStatisticHelper.sendEvent(true, "bind_list_failed", response.getMessage());
                        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed","bind", response.getMessage());
                    }
                } catch (Exception e) {
                    // A JSON error or any other exception while parsing or showing the warning is
                    // reported under the same bind_list_failed event as a bad state.
                    e.printStackTrace();
                    SdkStatisticHelper.sendEvent(true, "bind_list_failed", e.getMessage());
                    ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed","bind", e.getMessage());
                }
            }

            @Override
            public void onRequestError(String error) {
                // Transport errors are only counted as statistics; the cached values stay as they
                // were.
                SdkStatisticHelper.sendEvent(true, "bind_list_request_error", error);
            }
        });
    }

    /**
     * 重新设置每个页面
     * @param index
     * @param fragment
     */
    private void resetTabviewSubpage(int index, BaseDialogFragment fragment, boolean addToStack){
    // Does nothing when the view is not yet bound or the fragment is null.
    if (mTabView != null && fragment !=null){
        Bundle bundle = new Bundle();
        bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
        // Replaces any arguments the fragment had with a bundle holding only the SocialApi.
        fragment.setArguments(bundle);
        mTabView.switchFragment(index, fragment, addToStack);
    }
    }

    /**
     * 修改密码
     * @param index
     * @param addToStack
     */
    private void resetChangePwdPage(int index, boolean addToStack){
        if (mTabView != null){
            // A new fragment is built on each call, so entering the page again never reuses the
            // previous instance.
            mChangePwdFragment = new MoreResetPwdFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
            mChangePwdFragment.setArguments(bundle);
            mChangePwdFragment.setLoginListener(mLoginListener);
            mChangePwdFragment.setFragmentListener(this);
            mTabView.switchFragment(index, mChangePwdFragment, addToStack);
        }
    }

    /**
     * 绑定手机
     * @param index
     * @param addToStack
     */
    private void resetBindPhonePage(int index, boolean addToStack){
        if (mTabView != null){
            // The bind-phone page is used both under more service at position 2 and in the
            // forgot-password flow at position 1.
            mBindPhoneFragment = new CommonBindPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
            mBindPhoneFragment.setArguments(bundle);
            mBindPhoneFragment.setLoginListener(mLoginListener);
            mBindPhoneFragment.setFragmentListener(this);
            mTabView.switchFragment(index, mBindPhoneFragment, addToStack);
        }
    }

    /**
     * 绑定邮箱
     * @param index
     * @param addToStack
     */
    private void resetBindEmailPage(int index, boolean addToStack){
        if (mTabView != null) {
            mBindEmailFragment = new CommonBindEmailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
            if (index == 1) {
                SqLogUtil.e("当前是TAB忘记密码，切换到邮箱验证码和新密码输入页面");
                bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
            }
            mBindEmailFragment.setArguments(bundle);
            mBindEmailFragment.setLoginListener(mLoginListener);
            mBindEmailFragment.setFragmentListener(this);
            mTabView.switchFragment(index, mBindEmailFragment, addToStack);
        }
    }

    /**
     * 忘记密码(发送验证码 修改密码)
     * @param index
     * @param addToStack
     */
    private void resetForgetPwdPage(int index, boolean addToStack){
        if (mTabView != null){
            // Reached only from forget_pwd, which leaves mIndex unchanged, so back then acts on
            // the page that was current before, such as 4 from the login page.
            mForgetPwdFragment = new ForgetPwdFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
            mForgetPwdFragment.setArguments(bundle);
            mForgetPwdFragment.setLoginListener(mLoginListener);
            mForgetPwdFragment.setFragmentListener(this);
            mTabView.switchFragment(index, mForgetPwdFragment, addToStack);
        }
    }

    /**
     * 激活码登录
     */
    private void resetGuideLoginPage(){
        // Always shown at position 2 without the stack flag. guide_login sets mIndex to 4 first,
        // so a back press then switches to the switch tab's root at position 1.
        if (mTabView != null){
            GuideCodeLoginFragment guideCodeLoginFragment = new GuideCodeLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI, mSocialApi);
            guideCodeLoginFragment.setArguments(bundle);
            guideCodeLoginFragment.setFragmentListener(this);
            mTabView.switchFragment(2, guideCodeLoginFragment, false);
        }
    }

    @Override
    public void onPageCallback(String type) {
        SqLogUtil.e("onPageCallback(String type)：" + type);
        // Each case sets mIndex to match the page it shows, and onKey relies on that pairing, so a
        // new type needs both an index and an onKey case. Unknown types fall through with no
        // effect.
        switch (type){
            case "bind_privoza": //tab绑定页面
                SqLogUtil.e("当前是TAB账户连携---自营绑定");
                mCompleteInfoFragment = new CompleteInfoFragment();
                mCompleteInfoFragment.setLoginListener(mLoginListener);
                mCompleteInfoFragment.setFragmentListener(this);

                // The binding page opens inside the connect tab; index 10 lets back return to
                // mConnectFragment.
                resetTabviewSubpage(0, mCompleteInfoFragment, false);
                mIndex = 10;
                break;
            case "bind_privoza_back":
                SqLogUtil.e("当前是TAB自营绑定---账号连携");
                mIndex= 0;
                // The connect root is reused rather than rebuilt, so it is refreshed through
                // initData on the UI thread.
                SqThreadHelper.postRunInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConnectFragment.initData();
                    }
                });
                // Returns to a tab root pass true for addToStack, while sub pages are opened with
                // false; the cases below keep this pattern.
                mTabView.switchFragment(mIndex, mConnectFragment, true);
                break;
            case "privoza_login": //切换账户页面 引导自营登录
                SqLogUtil.e("当前是TAB切换账户---自营登录");
                SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_change_37mobile", "点击切换为自营账号登录");
                mIndex= 4;
                // A new instance is built each time, and later back handling calls into whichever
                // instance was built last.
                mAccountLoginFragment = new AccountLoginFragment();
                mAccountLoginFragment.setLoginListener(mLoginListener);
                mAccountLoginFragment.setFragmentListener(this);
                mTabSwitch.setFragment(mSwitchFragment);
                resetTabviewSubpage(1, mAccountLoginFragment, false);
                break;
            case "login_back": //自营登录后退按键
                SqLogUtil.e("当前是TAB切换账户，注册页面切换到登录页面");
                // Example: on the register page (5), the call steps the login fragment back and
                // sets 4; a second login_back at 4 switches to the switch tab's root and sets 1.
                // At any other index nothing happens.
                if (mIndex==5){
                    mIndex = 4;
                    // Needs mAccountLoginFragment, which is set by privoza_login or
                    // forget_pwd_next_back.
                    mAccountLoginFragment.mOnBtnListener.onBackClickListener();
                }else if (mIndex==4||mIndex==6){
                    mIndex = 1;
                    mTabView.switchFragment(mIndex, mSwitchFragment, true);
                }
                break;

            case "reset_pwd": //更多服务 修改密码
                SqLogUtil.e("当前是TAB更多服务，切换到修改密码页面");
                SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_service_pwd_reset", "点击账号管理中更多服务的修改密码");
                // Pages opened from more service use position 2 with indexes 7 to 9, and onKey
                // sends all three back to mMoreServiceFragment.
                mIndex= 7;
                resetChangePwdPage(2, false);
                break;
            case "reset_pwd_back":
                SqLogUtil.e("当前是TAB，更改密码页面--更多服务");
                // Restores the more-service root at position 2 and clears the sub-page index.
                mIndex= 2;
                mTabView.switchFragment(mIndex, mMoreServiceFragment, true);
                break;
            case "bind_phone": //更多服务 绑定手机
                SqLogUtil.e("当前是TAB更多服务，切换到绑定手机页面");
                SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_service_bind_sms", "点击账号管理中更多服务的绑定手机");
                mIndex= 8;
                resetBindPhonePage(2, false);
                break;
            case "bind_email": //绑定邮箱
                SqLogUtil.e("当前是TAB更多服务，切换到绑定邮箱页面");
                SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_service_bind_email", "点击账号管理中更多服务的绑定邮箱");
                mIndex= 9;
                resetBindEmailPage(2, false);
                break;
            case "forget_pwd_sms":
                // Forgot-password verification pages open under the switch tab, at position 1, and
                // take index 4, so back returns to the switch tab's root as from the login page.
                SqLogUtil.e("当前是TAB忘记密码，切换到绑定手机页面");
                mIndex = 4;
                resetBindPhonePage(1, false);
                break;
            case "forget_pwd_email":
                SqLogUtil.e("当前是TAB忘记密码，切换到绑定邮箱页面");
                mIndex = 4;
                resetBindEmailPage(1, false);
                break;
            case "forget_pwd":
                // Leaves mIndex as it was; see resetForgetPwdPage.
                resetForgetPwdPage(1, false);
                break;
            case "forget_pwd_next_back":
                SqLogUtil.e("当前是TAB忘记密码--自营登录");
                mIndex = 4;
                mAccountLoginFragment = new AccountLoginFragment();
                mAccountLoginFragment.setLoginListener(mLoginListener);
                mAccountLoginFragment.setFragmentListener(this);
                mTabSwitch.setFragment(mSwitchFragment);
                resetTabviewSubpage(1, mAccountLoginFragment, false);
                break;
            case "guide_login": //切换账户页面 引继码登录
                mIndex = 4;
                resetGuideLoginPage();
                break;
            case "tabview_close":
                dismissAllowingStateLoss();
                break;
            case "guide_generate_back":
                // Sets isTabSwitch and shows the code-generating root again at position 2, leaving
                // mIndex as it was.
                isTabSwitch = true;
                mTabView.switchFragment(2, mCodeGeneratingFragment, true);
                break;

            case "tab_login_back":
                SqLogUtil.e("当前是TAB切换账户，自营登录页面");
                // These two cases only record which page the login fragment now shows, so the back
                // key knows whether to step from register to login (5) or leave for the switch tab
                // (4).
                mIndex=4;
                break;
            case "tab_reg_back":
                SqLogUtil.e("当前是TAB切换账户，登录页面切换到自营注册页面");
                mIndex=5;
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background and MATCH_PARENT size let the inflated layout fill the screen
        // without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 屏蔽返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && !isClickBackButton) {
            SqLogUtil.e("当前点击了系统返回键，index=" + mIndex);
            // Example: from bind phone (8), back shows mMoreServiceFragment at 2 and sets 2; a
            // further back at 2 dismisses the dialog.
            switch (mIndex) {
                case 0://账户连携
                case 1://切换账号
                case 2://更多服务
                    dismissAllowingStateLoss();
                    break;
                case 4: //切换账号的自营登录
                    mIndex = 1;
                    mTabView.switchFragment(mIndex, mSwitchFragment, true);
                    break;
                case 5:
                    SqLogUtil.e("当前是切换账户的自营注册--自营登录");
                    mIndex = 4;
                   // Steps the login fragment from register back to login, as login_back does at
                   // index 5.
                   mAccountLoginFragment.mOnBtnListener.onBackClickListener();
                    break;
                case 6: //切换账号
                    mIndex = 1;
                    mTabView.switchFragment(mIndex, mSwitchFragment, true);
                    break;
                case 7: //更多服务的修改密码
                    mTabView.switchFragment(2, mMoreServiceFragment, true);
                    mIndex = 2;
                    break;
                case 8: //更多服务 绑定手机
                case 9: //更多服务 绑定邮箱
                    mTabView.switchFragment(2, mMoreServiceFragment, true);
                    mIndex = 2;
                    break;
                case 10: // 进入绑定
                    SqLogUtil.e("当前是自营绑定--账号连携页面");
                    mIndex = 0;
                    mTabView.switchFragment(mIndex, mConnectFragment, true);
                default:
                    break;
            }
            // After a handled back event, the next key event of any code clears the flag and
            // returns false without navigating, so the down and up events of one press run the
            // switch once.
            isClickBackButton = true;

            return true;
        }
        // Returning false leaves the event to the dialog's default handling, and with cancel
        // turned off a back press there does not close it.
        isClickBackButton = false;
        return false;
    }

    @Override
    public void onCloseBackListener(String type) {
    }



}
