/*
 * Keeps the attached Context and shows or hides a loading indicator through LoadingDialogManager.
 * Both calls post a Runnable through SqThreadHelper.postRunInUiThread, and that Runnable reads
 * mContext when it runs.
 */
package com.privoza.login.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.cyrelia.common.ui.dialog.LoadingDialogManager;

public class BaseSqLoginFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null until onAttach, so calling loading before attach passes a null context to
        // showLoading.
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void loading() {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().showLoading(mContext);
            }
        });
    }

    public void stopLoading() {
        SqThreadHelper.postRunInUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().hideLoading();
            }
        });
    }
}
