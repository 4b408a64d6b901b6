/*
 * Shows the switch-account page and routes each tap either to a page callback or to a login flow.
 * onCreate reads a SocialApi from the fragment arguments and builds the Fb, Gp and self login
 * managers around the activity. The Gp, Fb and guest handlers then start their flow with
 * mLoginListener. The other three handlers only send a page name to the SqFragmentListener set by
 * setFragmentListener, and one instance is shared through getInstance until it is destroyed.
 */
package com.privoza.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sq.hwsocial.SocialApi;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.annotation.OnClick;
import com.sqinject.core.SqInject;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.privoza.login.SqLoginManager;
import com.privoza.login.base.ILoginListener;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.other.FbLoginManager;
import com.privoza.login.other.GpLoginManager;
import com.privoza.login.self.SelfLoginManager;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.widget.LoginButton;

/**
 * 切换账号页面
 */
public class SwitchAccountFragment extends Fragment {
    // A static to save sInstance object
    private static volatile SwitchAccountFragment sInstance;
    Context mContext;
    /**
     * Used without a null check by the three page-callback handlers, so setFragmentListener must
     * be called before those views can be tapped.
     */
    private SqFragmentListener mSqFragmentListener;
    private FbLoginManager mFbLoginManager;
    private GpLoginManager mGpLoginManager;
    private SelfLoginManager mSelfLoginManager;
    /**
     * Holds the wrapper built by setLoginListener; it is fetched from SqLoginManager while still
     * null.
     */
    private ILoginListener mLoginListener;
    private SocialApi mSocialApi;
    @BindView("userId")
    public TextView mUserIdView;
    @BindView("change_login_custom")
    LoginButton mCustomLoginButton;

    /**
     * Same double-checked locking as MoreServiceFragment.getInstance: the volatile field plus the
     * second check under the class lock yield one instance across threads.
     */
    public static SwitchAccountFragment getInstance() {
        if (sInstance == null) {
            // 在多线程情况下得到Singleton唯一的实例
            synchronized (SwitchAccountFragment.class) {
                if (sInstance == null) {
                    // 创建Singleton唯一的实例
                    sInstance = new SwitchAccountFragment();
                }
            }
        }
        return sInstance;
    }

    public void setFragmentListener(final SqFragmentListener fragmentListener) {
        mSqFragmentListener = fragmentListener;
    }

    public void setLoginListener(final ILoginListener listener) {
        // Wraps the given listener in a delegate that forwards onSuccess and onFail unchanged. The
        // field therefore holds the wrapper, which is non-null even when the given listener is
        // not.
        mLoginListener = new ILoginListener() {
            @Override
            public void onSuccess(final int switchType) {
                listener.onSuccess(switchType);
            }

            @Override
            public void onFail(final String msg) {
                listener.onFail(msg);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        // A listener set before onCreate is kept; otherwise the activity's listener from
        // SqLoginManager is used.
        if (mLoginListener == null) {
            setLoginListener(SqLoginManager.getLoginListener(getActivity()));
        }
        // Requires arguments that hold a SocialApi under SQ_SOCIALAPI, since a null from
        // getArguments would throw here. The managers below are rebuilt with this value on each
        // onCreate.
        mSocialApi = getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);
        mFbLoginManager = new FbLoginManager(getActivity(), mSocialApi);
        mGpLoginManager = new GpLoginManager(getActivity(), mSocialApi);
        mSelfLoginManager = new SelfLoginManager(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance is let go with its activity; getInstance then makes a new one.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, then forces MATCH_PARENT params, as on the more-services
        // page.
        View rootView = inflater.inflate(SqResUtil.getLayoutId("sy37_change_account",
                getActivity()), container, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册注解式框架
        SqInject.bindView(this, SwitchAccountFragment.class, view);
    }

    @OnClick("change_login_guide")
    public void onGuideLogin(View view) {
        mSqFragmentListener.onPageCallback("guide_login");
    }

    @OnClick("change_login_privoza")
    public void onPrivozaLogin(View view) {
        mSqFragmentListener.onPageCallback("privoza_login");
    }

    @OnClick("change_login_gp")
    public void onGpLogin(View view) {
        SdkStatisticHelper.sendEvent(true, "sdk_btn_click",
                "account_change_google", "点击切换为Google账号登录");
        if (mLoginListener == null) {
            setLoginListener(SqLoginManager.getLoginListener(getActivity()));
        }
        mGpLoginManager.changeAccount(false, mLoginListener);
    }

    @OnClick("change_login_fb")
    public void onFbLogin(View view) {
        SdkStatisticHelper.sendEvent(true,
                "sdk_btn_click",
                "account_change_facebook",
                "点击切换为Facebook账号登录");
        if (mLoginListener == null) {
            setLoginListener(SqLoginManager.getLoginListener(getActivity()));
        }
        mFbLoginManager.changeAccount(mLoginListener);
    }

    @OnClick("change_login_custom")
    public void onCustomLogin(View view) {
        SdkStatisticHelper.sendEvent(false,
                "sdk_btn_click",
                "account_change_guest",
                "点击切换为游客登录");
        // mLoginListener is not refetched here; onCreate always leaves it set, and it runs before
        // the view exists.
        mSelfLoginManager.guestLogin(mLoginListener);
    }

    @OnClick("page_change_iv_close")
    public void close(View view) {
        mSqFragmentListener.onPageCallback("tabview_close");
    }

}
