/*
 * Forgot-password page built on CommonForgetPwdFragment: it supplies the layout and, after the
 * parent handles back and close taps, reports each to the inherited listener with its own code.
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
import com.privoza.login.ui.CommonForgetPwdFragment;

public class ForgetPwdFragment extends CommonForgetPwdFragment {

    Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Before the parent restores from saved state, the SQ_FRAGMENT entry is overwritten with
        // null, so any value saved under that key is not handed back to the parent's onCreate.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(PlatformConstants.SafetyBind.SQ_FRAGMENT, null);
        }

        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout looked up by name; the returned view is then sized to fill its container.
        View view = inflater.inflate(SqResUtil.getLayoutId("sy37_more_forget_pwd", getContext()), container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onBackClick(View view) {
        // The parent's back handling runs first; the code forget_pwd_dialog_back is sent only when
        // a listener is present.
        super.onBackClick(view);
        if (mFragmentListener != null) {
            mFragmentListener.onPageCallback("forget_pwd_dialog_back");
        }
    }

    @Override
    public void onCloseClick(View view) {
        // Same order for close: parent first, then forget_pwd_dialog_close if a listener is set.
        super.onCloseClick(view);
        if (mFragmentListener != null) {
            mFragmentListener.onPageCallback("forget_pwd_dialog_close");
        }
    }
}
