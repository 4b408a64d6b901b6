/*
 * Shows the current user's id with a copy button, and a list of third-party account links that are
 * each either bound or open to binding. The one shared instance comes from getInstance. Once the
 * views are bound, initData resets the labels and asks the server for the bind list. Every
 * callback path of that request ends in initSpBindResult, which works out each entry's bound
 * state; addBindLayout then rebuilds mBindLayouts and initBindLayout puts a new adapter on the
 * list. Tapping an unbound entry starts a bind, either through the page listener or through the
 * login manager. Values under "sq_prefs_sea" carry the login type, nicknames and a tourist marker
 * between runs.
 */
package com.privoza.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqAppUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.common.util.PreventRepeatedClick;
import com.privoza.login.SqLoginHttpUtil;
import com.privoza.login.SqLoginManager;
import com.privoza.login.base.IBindListener;
import com.privoza.login.base.LoginTypeUtils;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.adapter.BindListAdapter;
import com.privoza.login.ui.dialog.BaseDialogFragment;
import com.privoza.login.ui.dialog.LoginPageSwitchListener;
import com.privoza.login.ui.widget.BindLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountConnectFragment extends BaseDialogFragment implements BindListAdapter.BindLayoutListener{

    /**
     * Single shared instance until its onDestroy: the same fragment object, with its lists and
     * listeners, is reused each time the page is shown, so values from an earlier showing stay
     * until initData resets them.
     */
    private static volatile AccountConnectFragment sInstance;
    @BindView("page_connect_tv_id")
    TextView mUserIdView;
    @BindView("tab_connect_list")
    ListView mConnectList;
    /**
     * Rebuilt by addBindLayout on each refresh and handed to the adapter; it holds two or three
     * rows, since the first row is left out for account logins.
     */
    List<BindLayout> mBindLayouts = new ArrayList<>();

    private Context mContext;
    protected SqFragmentListener mSqFragmentListener;
    private SpUtils mSpUtils;
    private LoginPageSwitchListener mSwitchListener;
    BindListAdapter mAdapter;

    //绑定项图标及默认展示名
    private String[] mIvAccounts = {
            "sy37_mobilegames",
            "sy37_google2",
            "sy37_facebook2",
            "sy37_line",
            "sy37_twitter"};
    /**
     * Display names by position, with indexes 0 to 2 matching mIvAccounts 0 to 2; initData puts
     * the defaults back into the first three slots, and the bind-list response may then overwrite
     * them with nicknames.
     */
    private String[] mTvUsers = {
            PlatformConstants.PageConnect.MG_USER,
            PlatformConstants.PageConnect.GP_USER,
            PlatformConstants.PageConnect.FB_USER,
            PlatformConstants.PageConnect.LINE_USER,
            PlatformConstants.PageConnect.TWITTER_USER};

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check under the lock keeps two threads from each creating one.
     */
    public static AccountConnectFragment getInstance() {
        if (sInstance == null) {
            synchronized (AccountConnectFragment.class) {
                if (sInstance == null) {
                    sInstance = new AccountConnectFragment();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must be set before the close button or the first row's bind is used, since both call this
     * listener with no null check.
     */
    public void setFragmentListener(SqFragmentListener listener) {
        this.mSqFragmentListener = listener;
    }
    public void setSwitchListener(LoginPageSwitchListener switchListener) {
        this.mSwitchListener = switchListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_connect",getContext()), container,false);
        // Full width, with the height sized to the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }

        // Set here and again in onViewCreated; initBindLayout later casts it to FragmentActivity
        // to post to the UI thread.
        mContext = getActivity();
        mSpUtils = SpUtils.getInstance();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView and initData, which read mUserIdView and mConnectList.
        SqInject.bindView(this, AccountConnectFragment.class, view);

        mContext = getActivity();
        mSpUtils = SpUtils.getInstance();

        initView();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The same instance is hidden and shown again rather than recreated, so being shown is
        // when the bind list is queried afresh.
        if(!hidden){
            initData();
        }
    }

    private void initBindLayout(List<BindLayout> bindLayouts) {
        // A new adapter is made on every refresh and replaces the old one on the list; mContext
        // must be a FragmentActivity for the cast just below.
        mAdapter = new BindListAdapter(mContext, SqResUtil.getLayoutId("sy37_account_bind", mContext), bindLayouts);
        mConnectList.setAdapter(mAdapter);
        ((FragmentActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //刷新列表
                mAdapter.notifyDataSetChanged();
            }
        });
        // Set after the adapter is attached; row taps come back through onBindLayoutClick.
        mAdapter.setOnBindLayoutClickListener(this);
    }

    //查询绑定结果，用于控制绑定按钮显示状态
    public void initData() {
        //先清空集合并复原默认展示名
        mBindLayouts.clear();
        // Without this reset, a nickname kept from an earlier showing would still count as bound
        // after the server stopped listing it, whenever another binding kept the total above zero.
        mTvUsers[0] = PlatformConstants.PageConnect.MG_USER;
        mTvUsers[1] = PlatformConstants.PageConnect.GP_USER;
        mTvUsers[2] = PlatformConstants.PageConnect.FB_USER;

        //当前登录类型
        int loginType = mSpUtils.getInt("sq_prefs_sea", PlatformConstants.PageConnect.LOGIN_TYPE, 0);

        // Used only for the log line; the bound state shown comes from the server response.
        int touristBindNum = mSpUtils.getInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_BINDED_TOTAL, 0);
        SqLogUtil.e("【账号连携】当前账号与第三方账号的绑定情况：" + touristBindNum);

        //当前账号的全部绑定情况放在响应中处理
        SqLoginHttpUtil.getBindList(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response result) {
                boolean dataReady = false;
                try {
                    // State 0 is the success case; any other state is reported to statistics and
                    // then reaches the no-binding display through dataReady.
                    if (result.getState() == 0) {
                        String data = result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            SqLogUtil.i("绑定状态: " + data);
                            JSONObject jsonObject = new JSONObject(data);
                            JSONArray jsonBindList = jsonObject.optJSONArray(PlatformConstants.SafetyBind.BIND_LIST_KEY);
                            // getInt throws when the total key is missing or not a number, which
                            // ends in the catch and shows every row unbound.
                            int bindTotal = jsonObject.getInt(PlatformConstants.SafetyBind.BIND_TOTAL_KEY);
                            //记录当前账号已绑定三方的昵称
                            if (jsonBindList != null && jsonBindList.length() > 0) {
                                for (int i = 0; i < jsonBindList.length(); i++) {
                                    JSONObject object = jsonBindList.getJSONObject(i);
                                    // This String loginType hides the outer int only inside the
                                    // loop; the call to initSpBindResult after the loop still
                                    // receives the int read from preferences.
                                    String loginType = object.getString(PlatformConstants.PageConnect.LOGIN_TYPE);
                                    String loginName = object.getString(PlatformConstants.PageConnect.NICKNAME);
                                    SqLogUtil.e("【账号连携】当前账号绑定信息loginType=" + loginType + ", loginName=" + loginName);
                                    // Types other than these three are skipped. An empty nickname
                                    // keeps the default label, so initSpBindResult treats that
                                    // entry as unbound even though the server listed it; the empty
                                    // name is still written to preferences.
                                    switch (loginType) {
                                        case "standard":
                                            mTvUsers[0] = !TextUtils.isEmpty(loginName) ? loginName : mTvUsers[0];
                                            mSpUtils.putString("sq_prefs_sea", PlatformConstants.PageConnect.MG_NICKNAME, loginName);
                                            break;
                                        case "google":
                                            mTvUsers[1] = !TextUtils.isEmpty(loginName) ? loginName : mTvUsers[1];
                                            mSpUtils.putString("sq_prefs_sea", PlatformConstants.PageConnect.GP_NICKNAME, loginName);
                                            break;
                                        case "facebook":
                                            mTvUsers[2] = !TextUtils.isEmpty(loginName) ? loginName : mTvUsers[2];
                                            mSpUtils.putString("sq_prefs_sea", PlatformConstants.PageConnect.FB_NICKNAME, loginName);
                                            break;
                                    }
                                }
                                //游客绑定了三方，更新本地sp不再弹出游客绑定警告信息
                                SqLogUtil.e("【账号连携】当前账号绑定了第三方，更新本地sp不再弹出游客绑定警告");
                                // This runs only when the list holds a binding; an empty list
                                // leaves the marker as it was.
                                mSpUtils.putInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, PlatformConstants.PageConnect.TOURIST_BOUND);
                            }
                            // Example: total 2, with "google" nickname "gamer" and "facebook"
                            // nickname "", gives the labels default, "gamer", default and the
                            // states 1, 0, 1.
                            initSpBindResult(bindTotal, mTvUsers[0], mTvUsers[1], mTvUsers[2], loginType);
                            dataReady = true;
                        }
                    } else {
                        SdkStatisticHelper.sendEvent(true, "bind_list_failed", result.getMessage());
                        ExceptionHttpUtil.sendExceptionEvent(true, "bind_list_failed", "bind", result.getMessage());
                    }
                    // Covers both a non-zero state and a success state whose data is empty.
                    if (!dataReady) {
                        SqLogUtil.e("【账号连携】查询第三方账号绑定列表，请求成功，但获取数据失败");
                        initSpBindResult(0, mTvUsers[0], mTvUsers[1], mTvUsers[2], loginType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //解析失败后走无绑定刷新逻辑
                    initSpBindResult(0, mTvUsers[0], mTvUsers[1], mTvUsers[2], loginType);
                }
            }

            @Override
            public void onRequestError(String msg) {
                SqLogUtil.e("【账号连携】查询第三方账号绑定列表，请求失败：" + msg);
                //请求失败后走无绑定刷新逻辑
                initSpBindResult(0, mTvUsers[0], mTvUsers[1], mTvUsers[2], loginType);
                SdkStatisticHelper.sendEvent(true, "bind_list_request_error", msg);
            }
        });
    }

    private void initView() {
        // Assumes the user info is already present when the view is created.
        String platformUserId = SqSdkCommonDataRam.getInstance().getUserInfo().getUserId();
        mUserIdView.setText(platformUserId);
    }

    @OnClick("page_connect_tv_copy")
    public void onCopyClick(View v) {
        // Copies whatever the id view shows, which initView filled with the user id.
        SqAppUtils.copyToClipboard(v.getContext() ,mUserIdView.getText().toString());
        ToastView.show(mContext, SqResUtil.getStringByName("sy37_user_id_copy_tip"), 2000, true);
    }

    @OnClick("page_connect_iv_close")
    public void onCloseClick(View v) {
        mSqFragmentListener.onPageCallback("tabview_close");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance is let go with its activity; getInstance then makes a new one.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public void onBindLayoutClick(View view, BindLayout bindLayout) {

        // Every row uses the same debounce key, so a quick second tap on any row is ignored.
        if (PreventRepeatedClick.isFastDoubleClick("page_connect_tv_gp_bind")) {
            return;
        }
        bindLayout.init();
        // The account value is the icon name that addBindLayout passed to BindLayout from
        // mIvAccounts, so these cases must match that array's strings. Only state 1 starts a bind;
        // state 0 only logs.
        switch (bindLayout.getAccount()) {
            case "sy37_mobilegames":
                //未绑定时进行绑定
                if (bindLayout.getState() == 1) {
                    SqLogUtil.e("【验证绑定】当前进行37 Mobile Games绑定");
                    SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_bind_37mobile", "点击自营绑定");
                    // No refresh is scheduled on this path; the row changes only when initData
                    // runs again, for example when the page is shown after being hidden.
                    mSqFragmentListener.onPageCallback("bind_privoza");
                } else {
                    SqLogUtil.e("进行37 Mobile Games解绑操作，一期不提供，请勿提交");
                }
                break;
            case "sy37_google2":
                SqLogUtil.e("【验证绑定】当前是Google layout," + bindLayout.getState());
                //未绑定时进行绑定
                if (bindLayout.getState() == 1) {
                    SqLogUtil.e("【验证绑定】当前进行Google绑定");
                    SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_bind_google", "点击Google绑定");
                    // Both callbacks schedule a refresh, so the row follows the server's state
                    // whether the bind worked or not.
                    SqLoginManager.getInstance(view.getContext()).bindGp(new IBindListener() {
                        @Override
                        public void onSuccess() {
                            SqLogUtil.e("【验证绑定】Google绑定成功");
                            refreshBindLayout();
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_bind_gp_succ_tip"), 2000, true);
                        }

                        @Override
                        public void onFail(String message) {
                            refreshBindLayout();
                            SqLogUtil.e("【验证绑定】Google绑定失败: " + message);
                            ToastView.show(mContext, message, 2000, false);
                        }
                    });
                } else {
                    SqLogUtil.e("进行Google解绑操作，一期不提供，请勿提交");
                }
                break;
            case "sy37_facebook2":
                //未绑定时进行绑定
                if (bindLayout.getState() == 1) {
                    SqLogUtil.e("【验证绑定】当前进行Facebook绑定");
                    SdkStatisticHelper.sendEvent(true, "sdk_btn_click", "account_bind_facebook", "点击Facebook绑定");
                    SqLoginManager.getInstance(view.getContext()).bindFb(new IBindListener() {
                        @Override
                        public void onSuccess() {
                            SqLogUtil.e("【验证绑定】Facebook绑定成功");
                            ToastView.show(mContext, SqResUtil.getStringByName("sy37_bind_fb_succ_tip"), 2000, true);
                            refreshBindLayout();
                        }

                        @Override
                        public void onFail(String message) {
                            SqLogUtil.e("【验证绑定】Facebook绑定失败: " + message);
                            refreshBindLayout();
                            ToastView.show(mContext, message, 2000, false);
                        }
                    });
                } else {
                    SqLogUtil.e("进行Facebook解绑操作，一期不提供，请勿提交");
                }
                break;
        }
    }

    //绑定操作刷新绑定页面
    private void refreshBindLayout() {
        // Both bind outcomes refresh through here, so rows are rebuilt from a new server query
        // rather than changed in place.
        int delayTime = 1000;
        //延迟一秒刷新当前绑定页面
        SqThreadHelper.postUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, delayTime);
    }

    //展示相应绑定结果，状态1表示未绑定，0表示已绑定
    public void initSpBindResult(int bindTotal,String userMg, String userGp, String userFb, int loginType) {
        //当前账号未绑定任何第三方，默认状态都不选中
        if (bindTotal == 0) {
            //默认均未绑定
            addBindLayout(PlatformConstants.PageConnect.MG_USER, PlatformConstants.PageConnect.GP_USER, PlatformConstants.PageConnect.FB_USER, 1, 1, 1);
            //游客此前记录为已绑定但当前无绑定时，重新计算游客登录次数
            int touristBoundSp = mSpUtils.getInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, 0);
            // The counter is reset to 0 only when the marker equals TOURIST_BOUND and the stored
            // login type is 4; any other marker value leaves it alone.
            if (touristBoundSp == PlatformConstants.PageConnect.TOURIST_BOUND && loginType == 4) {
                SqLogUtil.i("游客已解绑绑定，继续游客登入次数计算");
                mSpUtils.putInt("sq_prefs_sea", PlatformConstants.PageConnect.TOURIST_LOGIN_TIME, 0);
            }
        } else {
            //判断各三方的绑定结果，false表示未绑定
            boolean mgBind = false;
            boolean gpBind = false;
            boolean fbBind = false;

            // An entry counts as bound only when its name is non-empty and differs from the
            // default label, so a bound account whose nickname equals the default shows as
            // unbound.
            if (!TextUtils.isEmpty(userMg) && !userMg.equals(PlatformConstants.PageConnect.MG_USER)) {
                SqLogUtil.i("游客已绑定 37Mobile Games");
                mgBind = true;
            }
            if (!TextUtils.isEmpty(userGp) && !userGp.equals(PlatformConstants.PageConnect.GP_USER)) {
                SqLogUtil.i("游客已绑定Google");
                gpBind = true;
            }
            if (!TextUtils.isEmpty(userFb) && !userFb.equals(PlatformConstants.PageConnect.FB_USER)) {
                SqLogUtil.i("游客已绑定Facebook");
                fbBind = true;
            }
            //展示当前全部绑定结果到tab
            addBindLayout(!mgBind ? PlatformConstants.PageConnect.MG_USER : userMg, !gpBind ? PlatformConstants.PageConnect.GP_USER : userGp, !fbBind ? PlatformConstants.PageConnect.FB_USER : userFb, !mgBind ? 1 : 0, !gpBind ? 1 : 0, !fbBind ? 1 : 0);
        }
        //初始化绑定切换集合
        initBindLayout(mBindLayouts);
    }

    /**
     * Three rows are always built, taking labels and states by position, icons from mIvAccounts 0
     * to 2 and an empty string as the fourth argument, but only two or three are added.
     */
    public void addBindLayout(String account1, String account2, String account3, int icState1, int icState2, int icState3) {
        // Clearing here as well as in initData keeps repeated calls from stacking rows.
        mBindLayouts.clear();
        BindLayout bindLayout1 = new BindLayout(mContext, mIvAccounts[0], account1, "", icState1);
        BindLayout bindLayout2 = new BindLayout(mContext, mIvAccounts[1], account2, "", icState2);
        BindLayout bindLayout3 = new BindLayout(mContext, mIvAccounts[2], account3, "", icState3);

        //当前账号为账号登录时不显示37 Mobile Games绑定项
        String curUserLoginType = LoginTypeUtils.getLoginTypeFromCode(SqSdkCommonDataRam.getInstance().getUserInfo().getLoginType());
        // An empty mapping also hides the first row, since it is added only for a non-empty type
        // other than "login_type_account".
        if (!TextUtils.isEmpty(curUserLoginType) && !curUserLoginType.equals("login_type_account")) {
            mBindLayouts.add(bindLayout1);
        }
        mBindLayouts.add(bindLayout2);
        mBindLayouts.add(bindLayout3);

        // The posted notify reads mAdapter when it runs rather than when it is posted, so it may
        // reach the adapter that initBindLayout sets right after this call.
        if (mAdapter != null) {
            SqThreadHelper.postRunInUiThread(new Runnable() {
                @Override
                public void run() {
                    //更新adapter中切换帐号item
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
