/*
 * Account login and registration page under the user center's switch-account tab. It reuses
 * CommonLoginFragment and reports back and close actions to the host through mFragmentListener
 * page strings.
 */
package com.privoza.login.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.privoza.login.base.PlatformConstants;
import com.privoza.login.ui.CommonLoginFragment;

/**
 * 【用户中心】切换账号标签下的自营账号登录/注册页面
 */
public class AccountLoginFragment extends CommonLoginFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Clears the saved child-fragment state under the androidx key before super.onCreate,
            // so no child fragments are restored from it.
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }
        super.onCreate(savedInstanceState);
        setOnBtnListener(new OnBtnListener() {
            @Override
            public void onBackClickListener() {
                // 注册界面先返回登录界面，登录界面返回切换账号页面
                if (isReg) {
                    // Leaving registration resets isReg and refreshes the page before telling the
                    // host, so the login form shows again.
                    isReg = false;
                    refreshRegState();
                    mFragmentListener.onPageCallback("tab_login_back");
                } else {
                    mFragmentListener.onPageCallback("login_back");
                }
            }

            @Override
            public void onCloseClickListener() {
                mFragmentListener.onPageCallback("tabview_close");
            }

            @Override
            public void onRefreshRegListener(String account) {

            }
        });
    }

    @Override
    public void onTvRegClick(View view) {
        super.onTvRegClick(view);
        mFragmentListener.onPageCallback("tab_reg_back");
    }
}
