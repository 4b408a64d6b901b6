/*
 * Guide-code login page built on CommonGuideCodeLoginFragment: it supplies the layout, takes the
 * social API object from its arguments, and reports back and close taps to its own listener after
 * the parent handles them. getInstance hands out one shared instance, which onDestroy clears, so
 * the next call after destruction builds a fresh fragment.
 */
package com.privoza.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sq.sdk.tool.util.SqResUtil;
import com.privoza.login.base.PlatformConstants;
import com.privoza.login.self.SqFragmentListener;
import com.privoza.login.ui.CommonGuideCodeLoginFragment;

public class GuideCodeLoginFragment extends CommonGuideCodeLoginFragment {

    /**
     * Shared instance; volatile for the double-checked locking in getInstance.
     */
    private static volatile GuideCodeLoginFragment sInstance;
    Context mContext;

    public static GuideCodeLoginFragment getInstance() {
        if (sInstance == null) {
            synchronized (GuideCodeLoginFragment.class) {
                if (sInstance == null) {
                    sInstance = new GuideCodeLoginFragment();
                }
            }
        }
        return sInstance;
    }

    /**
     * Filled by setFragmentListener; back and close taps report to it only when it is not null.
     */
    protected SqFragmentListener fragmentListener;

    protected boolean isLoginBtnStateTrue = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Overwrites the SQ_FRAGMENT entry with null before the parent restores from the saved
        // state.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }

        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, or getArguments() returns null and this line
        // throws; a missing SQ_SOCIALAPI entry leaves mSocialApi null.
        mSocialApi = getArguments().getParcelable(PlatformConstants.SafetyBind.SQ_SOCIALAPI);

        mContext = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as CustomerServiceFragmentV2, sized to fill its container.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_tab_guide_login", getContext()), container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    public void setFragmentListener(SqFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public void onBackClick(View view) {
        // Parent back handling runs first, then login_back is sent.
        super.onBackClick(view);
        if (fragmentListener != null) {
            fragmentListener.onPageCallback("login_back");
        }
    }

    @Override
    public void onCloseClick(View view) {
        // Close sends tabview_close, the same code as the other guide pages.
        super.onCloseClick(view);
        if (fragmentListener != null) {
            fragmentListener.onPageCallback("tabview_close");
        }
    }

}
